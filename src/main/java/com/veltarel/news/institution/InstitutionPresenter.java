/*
 * Requests a page of institution news through NewsRepository and hands the result to the attached
 * NewsInstitutionView. A response with data reaches onLoadSuccess. A null response, null data or a
 * request failure reaches onLoadFailed with the shared network-failure string.
 */
package com.veltarel.news.institution;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsInstitutionBean;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;

public class InstitutionPresenter extends BasePresenter<NewsInstitutionView, BaseModel> {

    public InstitutionPresenter(Context context) {
        super(context);
    }

    /**
     * afterId is the paging cursor, and the fragment sends it empty for the first page. limit is
     * sent as text, so 10 becomes "10".
     */
    public void loadInstitutions(String afterId, int limit, String newsType) {
        addRequest(NewsRepository.getInstitutionNews(afterId, String.valueOf(limit), newsType, new NewsCallback<BaseListResponse<NewsInstitutionBean>>() {
            @Override
            public void onSuccess(BaseListResponse<NewsInstitutionBean> res) {
                // The view may be detached before the response arrives, so nothing is delivered
                // then.
                if (getPresenterView() == null) {
                    return;
                }
                if (res == null || res.getData() == null) {
                    getPresenterView().onLoadFailed(context.getResources().getString(R.string.public_network_fail));
                } else {
                    getPresenterView().onLoadSuccess(res.getData());
                }
            }

            @Override
            public void onFailure(int errcode, String errDesc) {
                if (getPresenterView() == null) {
                    return;
                }
                // The error code and description are ignored, and the user sees the generic
                // network-failure text.
                getPresenterView().onLoadFailed(context.getResources().getString(R.string.public_network_fail));
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<NewsInstitutionBean> res) {
            }
        }));
    }

}
