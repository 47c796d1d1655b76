/*
 * Marker view type for quote updates; BaseTradeQuotePresenter is bound to it.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.mvp.BaseView;

public interface TradeQuoteView extends BaseView {
}
