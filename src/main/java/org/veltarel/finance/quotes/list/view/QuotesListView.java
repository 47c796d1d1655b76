/*
 * Callbacks for quote lists: loading, type errors, a single quote pushed over TCP, sorted lists,
 * remind results and HTTP loads.
 */
package org.veltarel.finance.quotes.list.view;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;

public interface QuotesListView extends BaseView {
    void showLoading();
    void onGetTypeQuoteError(String msg);
    void onGetTcpSingleQuoteSuccess(QuotesBean quotesBean);
    void onGetSortQuoteList(List<QuotesBean> list);
    void onSmallBellSuccess(List<AllRemindItemModelInfo> modelInfos);
    void onSmallBellError(String msg);
    /**
     * The default does nothing, so only views that need the type list override it.
     */
    default void onGetTypeQuoteListSuccess(List<QuotesBean> list){}

    void onGetListDataByHttp();
}
