/*
 * Marker view type for entrust-list screens; it adds nothing to BaseView.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.mvp.BaseView;

public interface BaseTradeEntrustView extends BaseView {
}
