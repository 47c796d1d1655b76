/*
 * View callbacks for the indicator reminder screen: quote detail, indicator detail with its cycles
 * and signal types, the chosen cycle and base names, a state text, an empty state or an error, and
 * the end of loading.
 */
package com.veltarel.convenience.contract;

import com.veltarel.convenience.model.QueryIndicatorByQidModel;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;

public interface IndicatorRemindView extends BaseView {
    void hideLoading();
    void showError(String msg);
    void showEmptyState();
    void showIndicatorState(String msg);
    void showCycleName(String msg);
    void showBaseName(String msg);
    void showQuoteDetail(QuotesBean quotesBean);
    void showIndicatorDetail(QueryIndicatorByQidModel mQueryIndicatorByQidModel);
}
