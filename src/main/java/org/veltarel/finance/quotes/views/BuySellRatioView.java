/*
 * Receives buy/sell ratio results: loaded data, an error text, or a request to hide the section.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;

public interface BuySellRatioView extends BaseView {
    void onBuySellRatioLoaded(BuyAndSellRatioData buyAndSellRatioData);

    void onBuySellRatioError(String result);

    void hideBuySellRatio();
}
