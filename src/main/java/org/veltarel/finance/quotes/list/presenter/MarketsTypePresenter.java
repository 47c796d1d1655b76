/*
 * Loads the list of top-level market types and shows it, or an error, on the view. In the async
 * callback, a status-1000 reply is filtered by channel visibility for the current user token. The
 * visible types are stored in and saved through the CustomMarketsOrder holder, and response.data
 * is replaced with the filtered list. onSuccess displays response.data, so it shows the filtered
 * types when the async step has run on the same response.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.data.CustomMarketsOrder;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.view.TypeView;
import org.veltarel.finance.util.SpecialChannelData;

/**
 * <br>
 * 命名：MarketsTypePresenter <br>
 * 描述：大分类 <br>
 */
public class MarketsTypePresenter extends BasePresenter<TypeView, BaseModel> {

    public MarketsTypePresenter(Context mContext) {
        super(mContext);
    }


    public void loadMarketTypes(final CustomMarketsOrder customHolder, final SpecialChannelData channelData) {
        if (getPresenterView() != null) {
            // The view is put into its empty state before the request, so stale types are not
            // shown while loading.
            getPresenterView().showTypeEmpty();
        }

        addRequest(QuoteRequests.getQuoteTypes(new ResponseCallback<BaseListResponse<TypeBean>>() {
            @Override
            public void onSuccess(BaseListResponse<TypeBean> response) {
                if (getPresenterView() == null) {
                    return;
                }
                if (response != null) {
                    // A null or empty type list is reported as an error with a null description,
                    // the same as a null response.
                    if (response.data == null || response.data.size() <= 0) {
                        getPresenterView().showTypeError(null);
                    } else {
                        getPresenterView().showTypeList(response.data);
                    }
                } else {
                    getPresenterView().showTypeError(null);
                }
            }

            @Override
            public void onFailure(int httpCode, String desc) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showTypeError(desc);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<TypeBean> response) {
                // Only a status-1000 reply with data touches the holder; any other reply leaves
                // the saved order unchanged.
                if (response != null && response.status == 1000 && response.data != null) {
                    // Cleared first so the saved holder ends up with exactly the visible types, in
                    // server order.
                    customHolder.clear();
                    ArrayList<TypeBean> data = new ArrayList<>();
                    for (TypeBean typeBean : response.data) {
                        if (channelData.isTypeVisible(GloableData.userToken, typeBean.tid)) {
                            customHolder.addBean(typeBean);
                            data.add(typeBean);
                        }
                    }
                    // Replacing the response's list keeps hidden types from reaching the view in
                    // onSuccess.
                    response.data = data;
                    customHolder.save();
                }
            }

        }));
    }


}
