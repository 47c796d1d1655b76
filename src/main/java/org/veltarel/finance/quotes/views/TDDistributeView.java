/*
 * Receives distribution data for display, or an error text.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.TDDistributeData;

public interface TDDistributeView extends BaseView {

    void showDistribute(TDDistributeData data);

    void showDistributeError(String error);
}
