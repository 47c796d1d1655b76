package org.veltarel.finance.arouter.shop;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 shop module 对外暴露方法
 */

public interface ShopIProvider extends BaseIProvider {

}
