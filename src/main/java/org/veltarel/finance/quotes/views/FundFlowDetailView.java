/*
 * Switches the fund flow detail between loading, data, empty and error states.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.FundFlowModel;

public interface FundFlowDetailView extends BaseView {
    void showFundFlow(FundFlowModel fundFlowModel);

    void showFundFlowLoading();

    void showFundFlowEmpty();

    void showFundFlowError();
}
