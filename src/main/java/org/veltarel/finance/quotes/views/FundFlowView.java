/*
 * Receives fund flow results or an error text, each flagged by whether it answers a refresh.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.FundFlowModel;

public interface FundFlowView extends BaseView {
    void onFundFlowLoaded(boolean isRefresh, FundFlowModel model);

    void onFundFlowError(boolean isRefresh, String error);
}
