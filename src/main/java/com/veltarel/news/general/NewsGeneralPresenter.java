/*
 * Issues the list and banner requests for NewsGeneralFragment through NewsRepository and routes
 * each result to the view. Every callback first checks that a view is still attached and drops the
 * result if not. A response that carries data goes to showGeneralList or showBanner. Every other
 * result ends in the matching error method with the fixed network-failure string.
 */
package com.veltarel.news.general;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.mvp.BasePresenter;

public class NewsGeneralPresenter extends BasePresenter<NewsGeneralView, BaseModel> {
    public NewsGeneralPresenter(Context context) {
        super(context);
    }

    /**
     * 请求列表
     */
    public void requestGeneralList(String newsTypeId, int page) {
        // The page number is sent as a string, so page 2 becomes "2".
        addRequest(NewsRepository.getNewsList(newsTypeId, String.valueOf(page), new NewsCallback<BaseObjectResponse<NewsGeneralData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsGeneralData> resp) {
                // This check comes before resp is examined, so a response that arrives after the
                // view detaches makes no view call at all.
                if (getPresenterView() == null) {
                    return;
                }
                if (resp != null && resp.getData() != null) {
                    getPresenterView().showGeneralList(resp.getData());
                } else {
                    // A success without data is shown the same way as a failure. onFailure also
                    // ignores the server's code and text and always shows the fixed network-fail
                    // string.
                    getPresenterView().showListError(context.getResources().getString(R.string.public_network_fail));
                }

            }

            @Override
            public void onFailure(int code, String error) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showListError(context.getResources().getString(R.string.public_network_fail));
            }

            public void onEmpty(BaseObjectResponse<NewsGeneralData> resp) {

            }
        }));
    }

    /**
     * 请求banner
     */
    public void requestBanner(String newsTypeId) {
        // Unlike list errors, banner errors only raise a toast in the view, and the list state is
        // left as it is.
        addRequest(NewsRepository.getNewsSlide(newsTypeId, new NewsCallback<BaseObjectResponse<NewsGeneralBannerData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsGeneralBannerData> resp) {
                if (getPresenterView() == null) {
                    return;
                }
                if (resp != null && resp.getData() != null) {
                    getPresenterView().showBanner(resp.getData());
                } else {
                    // A banner response without data is reported as a banner error, not as an
                    // empty banner, so any header already shown stays in place.
                    getPresenterView().showBannerError(context.getResources().getString(R.string.public_network_fail));
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showBannerError(context.getResources().getString(R.string.public_network_fail));
            }

            public void onEmpty(BaseObjectResponse<NewsGeneralBannerData> resp) {

            }
        }));
    }

}
