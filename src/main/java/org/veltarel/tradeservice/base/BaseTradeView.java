/*
 * Marker view type for trade screens; BaseTradeOperatePresenter requires its view to implement it.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.mvp.BaseView;

public interface BaseTradeView extends BaseView {
}
