/*
 * Receives the hot quotes list or an error text, each flagged by whether it came from a refresh.
 */
package org.veltarel.finance.quotes.views;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.HotQuoteBean;

public interface HotQuoteView extends BaseView {

    void onHotQuotesLoaded(boolean isRefresh, List<HotQuoteBean> list);

    void onHotQuoteError(boolean isRefresh, String error);
}
