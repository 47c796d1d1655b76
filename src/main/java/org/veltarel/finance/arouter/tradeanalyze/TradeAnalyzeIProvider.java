package org.veltarel.finance.arouter.tradeanalyze;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 tradeanalyze module 对外暴露方法
 */

public interface TradeAnalyzeIProvider extends BaseIProvider {

}
