/*
 * Callbacks that a comparison screen implements on top of BaseView: the loaded quotes, the chart
 * data to draw, and the error and loading states.
 */
package org.veltarel.finance.quotes.detail.view;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.module.PKChartInfo;

public interface QuotesPKView extends BaseView{
    void onQuotesLoaded(ArrayList<QuotesBean> quotes);
    void showChart(PKChartInfo data);
    void showError();
    void showLoading();
}
