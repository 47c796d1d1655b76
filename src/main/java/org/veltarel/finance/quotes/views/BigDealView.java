package org.veltarel.finance.quotes.views;

import com.android.volley.VolleyError;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.module.BigDealModel;

public interface BigDealView extends BaseView {
    /**
     * Defer and volume info is delivered apart from the big-deal model.
     */
    void showDeferAndVolume(PFTradeDeferAndVolModuleInfo pfTradeDeferAndVolModuleInfo);

    void hideBigDeal();

    void showBigDeal(BigDealModel bigDealModel);

    /**
     * The error arrives as a VolleyError object rather than a message string.
     */
    void showBigDealError(VolleyError error);

    void showBigDealEmpty();
}
