/*
 * Loads the news-type list for the futures home and forwards it to the attached NewsListView. The
 * request is registered through addRequest. In onSuccess a non-null data list goes to showTypes,
 * and a null list goes to showError with an empty message; a failure also goes to showError with
 * an empty message. Each path returns early when no view is attached.
 */
package com.veltarel.news.home;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.api.NewsTypeRequests;
import com.veltarel.news.model.NewsTypeBean;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;

public class FutureNewsPresenter extends BasePresenter<NewsListView, BaseModel> {

    public FutureNewsPresenter(Context context) {
        super(context);
    }

    public void loadNewsTypes() {
        addRequest(NewsTypeRequests.loadNewsTypes(new NewsCallback<BaseListResponse<NewsTypeBean>>() {
            @Override
            public void onSuccess(BaseListResponse<NewsTypeBean> response) {
                handleSuccess(response);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<NewsTypeBean> response) {
                // The async success path is routed to handleEmpty, which has no body, so only
                // onSuccess updates the view.
                handleEmpty(response);
            }

            @Override
            public void onFailure(int code, String desc) {
                if(getPresenterView() == null){
                    return;
                }
                getPresenterView().showError("");
            }

            public void handleSuccess(BaseListResponse<NewsTypeBean> response) {
                if (getPresenterView() == null) {
                    return;
                }

                if (response.getData() != null) {
                    getPresenterView().showTypes(response.getData());
                } else {
                    getPresenterView().showError("");
                }

            }

            public void handleEmpty(BaseListResponse<NewsTypeBean> response) {

            }
        }));
    }

}
