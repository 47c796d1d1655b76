package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.mvp.BaseView;

/**
 * 交易-获取持仓数据
 */
public interface TradePositionView extends BaseView {
}
