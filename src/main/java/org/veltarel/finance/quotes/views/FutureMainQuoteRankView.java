/*
 * Receives futures rank data or an error text, each flagged by whether the request was a refresh.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankModule;

public interface FutureMainQuoteRankView extends BaseView {
    void onRankLoaded(boolean isRefresh, FutureMainQuoteRankModule module);
    void onRankError(boolean isRefresh, String error);
}
