/*
 * Receives either one quote or a list of quotes for display.
 */
package org.veltarel.finance.quotes.views;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;

public interface QuotesView extends BaseView {
    void showQuote(QuotesBean bean);

    void showQuotes(List<QuotesBean> list);
}
