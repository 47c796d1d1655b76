/*
 * Loads the quote data for a category, defined by tid, secTid, labelId and lastIds, and shows it
 * on the view. Each new load cancels the previous request so only the latest result is displayed.
 * The latest successful data is kept as typeData. getQuoteIds reads it to produce the quote ids of
 * either one chosen child type or of the whole flat list. TCP subscription and sorting come from
 * QuotesListPresenter.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.view.QuoteTypeView;
import org.veltarel.finance.quotes.module.QuoteSubTypeItem;
import org.veltarel.finance.quotes.module.QuoteTypeData;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.net.CallRequest;

public class QuoteTypePresenter extends QuotesListPresenter<QuoteTypeView> {

    /**
     * Most recent request issued, kept so the next load can cancel it.
     */
    private CallRequest<BaseObjectResponse<QuoteTypeData>> request;

    public QuoteTypePresenter(Context mContext) {
        super(mContext);
    }

    public void loadQuoteType(String tid, String secTid, String labelId, String lastIds) {

        if (getPresenterView() != null) {
            getPresenterView().showLoading();
        }

        // Cancelling first stops a slower earlier reply from overwriting the newer one on the
        // view.
        if (request != null) {
            request.cancel();
        }
        addRequest(request = QuoteRequests.getQuoteTypesByCategory(tid, secTid, labelId, lastIds, new ResponseCallback<BaseObjectResponse<QuoteTypeData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<QuoteTypeData> response) {

                if (getPresenterView() == null) {
                    return;
                }

                // A null response shows the default failure text, while a response without data
                // shows the server's desc.
                if (response != null) {
                    if (response.data != null) {
                        // Stored before the view is notified, so code reached from showQuoteType
                        // sees the new data through getTypeData.
                        setTypeData(response.data);
                        getPresenterView().showQuoteType(response.data);

                    } else {
                        getPresenterView().onGetTypeQuoteError(response.desc);
                    }
                } else {
                    getPresenterView().onGetTypeQuoteError(CommonUtils.getDefaultMessage());
                }
            }

            @Override
            public void onFailure(int httpCode, String message) {
                if (getPresenterView() == null) {
                    return;
                }

                // The HTTP code and message are ignored; the view always gets the default failure
                // text.
                getPresenterView().onGetTypeQuoteError(CommonUtils.getDefaultMessage());
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<QuoteTypeData> quoteTypeDataBaseObjectResponse) {

            }
        }));
    }

    private QuoteTypeData typeData;

    public QuoteTypeData getTypeData() {
        return typeData;
    }

    public void setTypeData(QuoteTypeData typeData) {
        this.typeData = typeData;
    }

    /**
     * @param showType 有子类时所取子类的下标
     */
    public List<String> getQuoteIds(int showType) {

        // Returns an empty list when there is no data or no items. Items with an empty id are
        // skipped, so ids "a", "", "b" give ["a", "b"].
        List<String> ids = new ArrayList<>();

        QuoteTypeData data = getTypeData();
        if (data == null) {
            return ids;
        }
        List<QuoteSubTypeItem> list = data.list;
        if (list == null || list.size() == 0) {
            return ids;
        }

        if (data.hasChild) {
            // showType must be a valid child index (0 to list.size()-1), otherwise list.get
            // throws.
            List<QuotesBean> quotesList = list.get(showType).list;
            if (quotesList == null) {
                return ids;
            }
            for (int i = 0; i < quotesList.size(); i++) {
                if (!TextUtils.isEmpty(quotesList.get(i).id)) {
                    ids.add(quotesList.get(i).id);
                }
            }

        } else {

            // Without children the items are the quotes themselves, so their own ids are
            // collected.
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).id)) {
                    ids.add(list.get(i).id);
                }
            }
        }

        return ids;
    }
}
