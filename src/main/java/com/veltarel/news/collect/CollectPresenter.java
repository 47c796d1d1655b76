/*
 * Presenter for the collection screen. It returns the locally stored collection list, fetches
 * pages of collected news from the server, and sends requests that remove one entry. Every network
 * call is passed to addRequest. A page result reaches the view through onDataLoaded. A failed call
 * or an empty response reaches it through onLoadError, with a generic network-failure text.
 */
package com.veltarel.news.collect;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsCollectData;
import com.veltarel.news.model.NewsCollectionBean;

import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;

public class CollectPresenter extends BasePresenter<NewsCollectView, BaseModel> {

    public CollectPresenter(Context context) {
        super(context);
    }

    //读取本地缓存的数据
    public List<NewsCollectionBean> getCollectList() {
        return NewsDataManager.getInstance().getCollectList();
    }

    /**
     * Requests the given page for the customer id, with a fixed page size of 10 passed as the
     * string "10".
     */
    public void loadCollectPage(String cusId, String page) {
        addRequest(NewsRepository.getCollectedNews(cusId, page, String.valueOf(10), new NewsCallback<BaseObjectResponse<NewsCollectData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsCollectData> response) {

                // If no view is attached any more, the result is dropped.
                if (getPresenterView() == null) {
                    return;
                }
                // A null response or null data is reported the same way as a network failure.
                if (response == null || response.getData() == null) {
                    getPresenterView().onLoadError(context.getResources().getString(R.string.public_network_fail));
                    return;
                }
                getPresenterView().onDataLoaded(response.getData());
            }

            // Left empty; results are handled only in onSuccess.
            @Override
            public void onAsyncSuccess(BaseObjectResponse<NewsCollectData> response) {

            }

            @Override
            public void onFailure(int code, String error) {
                if (getPresenterView() == null) {
                    return;
                }
                // The code and error text from the call are ignored; the view always gets the
                // generic failure string.
                getPresenterView().onLoadError(context.getResources().getString(R.string.public_network_fail));
            }
        }));
    }

    /**
     * The result goes only to the caller's callback; the view is not notified.
     */
    public void removeCollect(String cusId, String newsId, NewsCallback<BaseResponse> callback) {
        addRequest(NewsRepository.deleteNews(cusId, newsId, callback));
    }
}
