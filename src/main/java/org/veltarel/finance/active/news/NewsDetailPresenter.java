/*
 * Fetches a news detail through NewsRepository and forwards the outcome to a NewsDetailView,
 * keeping the pending CallRequest so it can be cancelled. The view receives either the response
 * data or a generic network-failure string. cancel() drops the view, so any later callback returns
 * without doing anything.
 */
package org.veltarel.finance.active.news;

import android.content.Context;

import com.veltarel.news.R;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.detail.NewsDetailView;
import com.veltarel.news.model.NewsDetailData;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.net.CallRequest;

class NewsDetailPresenter {
    private NewsDetailView view;
    private CallRequest request;
    private Context context;

    NewsDetailPresenter(Context context, NewsDetailView view) {
        this.view = view;
        this.context = context;
    }

    void loadDetail(String id, String type) {
        // Each call replaces the stored request, so cancel only reaches the most recent one.
        request = NewsRepository.getNewsContent(id, type, new NewsCallback<BaseObjectResponse<NewsDetailData>>() {


            @Override
            public void onSuccess(BaseObjectResponse<NewsDetailData> response) {
                if(view==null){
                    return;
                }
                // A missing response or missing data is reported to the view as a network failure
                // rather than passed on as null.
                if (response == null || response.getData() == null) {
                    view.onGetNewsDetailFailed(context.getResources().getString(R
                            .string.public_network_fail));
                }else{
                    view.onGetNewsDetailSuccess(response.getData());
                }
            }

            public void onEmptyResponse(BaseObjectResponse<NewsDetailData> response) {

            }

            @Override
            public void onFailure(int errorCode, String error) {
                if(view==null){
                    return;
                }
                // errorCode and error are not passed on; the view always gets the same generic
                // string.
                view.onGetNewsDetailFailed(context.getResources().getString(R
                        .string.public_network_fail));
            }

        });
    }

    /**
     * Called from the activity's onDestroy. Clearing view here is what makes the null checks in
     * the callbacks return early.
     */
    void cancel() {
        if(request!=null){
            request.cancel();
        }
        view = null;
    }


}
