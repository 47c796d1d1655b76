/*
 * Trade service contract whose only method gives callers a Fragment to host.
 */
package org.veltarel.finance.arouter.trade;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 trade module 对外暴露方法
 */

public interface TradeIProvider extends BaseIProvider {

    Fragment getTradeFragment();

}
