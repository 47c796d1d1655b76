/*
 * Loads news types through NewsRepository for the news home and container screens, and supplies a
 * built-in fallback list. loadNewsTypes registers the request through addRequest. After checking
 * that a view is attached, onSuccess hands a non-null data list to showTypes, while a null list or
 * a failure calls showError with an empty message. The async success path calls handleEmpty, which
 * does nothing.
 */
package com.veltarel.news.home;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsHomePresenter extends BasePresenter<NewsListView, BaseModel> {

    public NewsHomePresenter(Context context) {
        super(context);
    }

    public void loadNewsTypes() {
        addRequest(NewsRepository.getNewsTypeV2(new NewsCallback<BaseListResponse<NewsTypeBean>>() {
            @Override
            public void onSuccess(BaseListResponse<NewsTypeBean> response) {
                handleSuccess(response);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<NewsTypeBean> response) {
                handleEmpty(response);
            }

            @Override
            public void onFailure(int code, String desc) {
                if(getPresenterView() == null){
                    return;
                }
                // The failure code and description are not passed on; views receive an empty
                // message.
                getPresenterView().showError("");
            }

            public void handleSuccess(BaseListResponse<NewsTypeBean> response) {
                if (getPresenterView() == null) {
                    return;
                }

                if (response.getData() != null) {
                    // An empty but non-null list still goes to showTypes.
                    getPresenterView().showTypes(response.getData());
                } else {
                    getPresenterView().showError("");
                }

            }

            public void handleEmpty(BaseListResponse<NewsTypeBean> response) {

            }
        }));
    }

    /**
     * Returns seven fixed types in display order; NewsHomeFragment.showError uses the list so that
     * tabs still appear when loading fails. Each call creates fresh beans, so callers can change
     * them without affecting later calls.
     */
    public List<NewsTypeBean> getDefaultTypes() {
        List<NewsTypeBean> types = new ArrayList<>();
        {
            // Each block scopes its own type variable so that the same name can be reused.
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("10003118");
            type.setName("头条新闻");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("100000003");
            type.setName("口袋独家");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("100000001");
            type.setName("市场快讯");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("100000000");
            type.setName("财经新闻");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("100");
            type.setName("深度分析");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("101");
            type.setName("机构评论");
            types.add(type);
        }
        {
            NewsTypeBean type = new NewsTypeBean();
            type.setTypeId("100000202");
            type.setName("原油市场");
            types.add(type);
        }
        return types;
    }
}
