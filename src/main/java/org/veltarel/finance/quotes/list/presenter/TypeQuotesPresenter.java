/*
 * Requests the quotes under one tag id through a signed "TypeQuotes" HTTP call and shows them with
 * a caller-supplied event value. All handling happens in the async callback. It hides the empty
 * view, then shows the quotes for a status-1000 reply with a list, or otherwise shows a toast and
 * switches to the empty view. A transport error takes the same toast-and-empty path with a fixed
 * network-error text.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.list.module.TypeQuotesModelInfo;
import org.veltarel.finance.quotes.list.view.TypeQuotesView;
import org.veltarel.finance.util.CommonUtils;

/**
 * 请求某个标签下的行情列表
 */
public class TypeQuotesPresenter extends BasePresenter<TypeQuotesView, TypeQuotesModelInfo> {
    /**
     * Kept from the constructor; the request parameters use its application context and toasts use
     * it directly.
     */
    private Context context;

    public TypeQuotesPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 行情请求
     *
     * @param tid   标签id
     * @param event 原样传给视图的事件值
     */
    public void loadTypeQuotes(String tid, final int event) {

        final RequestParams request = new RequestParams("TypeQuotes");
        request.put("type", tid);

        if (getPresenterView() != null) {
            // The view is switched to its error state before the request, and the async reply
            // later hides the empty view.
            getPresenterView().showErrorView();
        }

        // onResponse is left empty because the reply is fully handled in onAsyncResponse.
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(this.context.getApplicationContext(), request), request, TypeQuotesModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onResponse(Object response) {
            }

            @Override
            public void onAsyncResponse(Object response) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().hideEmptyView();
                TypeQuotesModelInfo typeQuotesModelInfo = (TypeQuotesModelInfo) response;
                // A missing data or list shows the same network-error text as a transport failure.
                // A reply with a list but a status other than 1000 shows the server's desc.
                if (typeQuotesModelInfo != null && typeQuotesModelInfo.data != null && typeQuotesModelInfo.data.list != null) {
                    if (typeQuotesModelInfo.status == 1000) {
                        showTypeQuotes(typeQuotesModelInfo, event);
                    } else
                        showToast(typeQuotesModelInfo.desc);
                } else {
                    showToast("网络异常");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });
    }

    /**
     * The toast is shown only while a view is attached, and the view then switches to its empty
     * state.
     */
    private void showToast(String desc) {
        if (getPresenterView() == null) {
            return;
        }
        ToastUtils.show(this.context, desc);
        getPresenterView().showEmptyView();
    }

    // 显示 列表
    private void showTypeQuotes(TypeQuotesModelInfo typeQuotesModelInfo, int event) {
        // The caller must already have checked getPresenterView() for null; this method does not.
        getPresenterView().showTypeQuotes(typeQuotesModelInfo, event);
    }
}
