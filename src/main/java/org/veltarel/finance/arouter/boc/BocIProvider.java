package org.veltarel.finance.arouter.boc;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 boc module 对外暴露方法
 */

public interface BocIProvider extends BaseIProvider {

}
