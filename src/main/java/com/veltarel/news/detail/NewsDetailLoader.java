/*
 * Fetches one article's detail for a NewsDetailView and reports either the data or a generic
 * failure message. The view reference also acts as the cancel flag. cancelRequest cancels the
 * stored call and nulls the view, so any callback that still fires afterwards returns without
 * touching it.
 */
package com.veltarel.news.detail;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsDetailData;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.net.CallRequest;

class NewsDetailLoader {
    private NewsDetailView view;
    private Context context;
    /**
     * Holds the call from the most recent loadDetail; this is the call cancelRequest cancels.
     */
    private CallRequest request;

    NewsDetailLoader(Context context, NewsDetailView view) {
        this.view = view;
        this.context = context;
    }

    void loadDetail(String newsId, String newsType) {
        request = NewsRepository.getNewsContent(newsId, newsType, new NewsCallback<BaseObjectResponse<NewsDetailData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsDetailData> response) {

                // A null view means cancelRequest has run, so the result is discarded.
                if (view == null) {
                    return;
                }
                // A null response or null data is reported as a network failure.
                if (response == null || response.getData() == null) {
                    view.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
                    return;
                }
                view.onGetNewsDetailSuccess(response.getData());
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<NewsDetailData> response) {

            }

            @Override
            public void onFailure(int code, String error) {
                if (view == null) {
                    return;
                }
                // The server's code and error text are not passed on; the view gets the same
                // string as for an empty response.
                view.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
            }
        });
    }

    void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
        // Clearing the view makes any callback that arrives later return early.
        view = null;
    }
}
