/*
 * Loads the list of futures news categories for NewsFutureTypeView. loadTypes shows loading, then
 * sends a request through NewsRepository and registers it with addRequest. On success the returned
 * list is first merged with the order kept in FutureTabCache and saved back, then shown as tabs,
 * or as the empty state when there is no data. On failure the error state is shown. Both callbacks
 * return early when getPresenterView() is null.
 */
package com.veltarel.news.future.presenter;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.cache.FutureTabCache;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.future.view.NewsFutureTypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseListResponse;

public class NewsFutureTypePresenter extends BasePresenter<NewsFutureTypeView, BaseRespModel> {

    public NewsFutureTypePresenter(Context context) {
        super(context);
    }

    public void loadTypes() {
        getPresenterView().showLoading();

        addRequest(NewsRepository.getFuturesNewsTypes(new NewsCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback receives Object; the cast assumes the repository delivers a
                // BaseListResponse of NewsFutureType.
                BaseListResponse<NewsFutureType> listResponse = (BaseListResponse<NewsFutureType>) o;
                // The merge runs first and may replace the response's data, so the view receives
                // the merged order.
                mergeWithCache( listResponse);
                displayResult(listResponse);
            }

            public void displayResult(BaseListResponse<NewsFutureType> listResponse) {
                if (getPresenterView() == null) {
                    return;
                }
                if (listResponse.getData() == null || listResponse.getData().isEmpty()) {
                    getPresenterView().showEmpty();
                } else {
                    getPresenterView().showTypes(listResponse.getData());
                }
            }

            @Override
            public void onFailure(int i, String message) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showError();
            }

            public void mergeWithCache( BaseListResponse<NewsFutureType> listResponse) {
                // Null or empty server data leaves the cache untouched.
                if (null != listResponse && null != listResponse.getData() && listResponse.getData().size() != 0) {
                    //不为空的时候要合并一下
                    List<NewsFutureType> caches = FutureTabCache.loadFutureTabs();
                    if (caches == null) {
                        // With no cache yet, the server list is saved unchanged.
                        FutureTabCache.saveFutureTabs(listResponse.getData());
                    } else {
                        List<NewsFutureType> all = new ArrayList<>();
                        Map<String, NewsFutureType> map = new HashMap<>();
                        Map<String, NewsFutureType> newMap = new HashMap<>();
                        // Matching is by code only, so an entry that is kept keeps the cached
                        // object, including its desc, rather than the server's copy.
                        for (NewsFutureType type : caches) {
                            map.put(type.code, type);
                        }

                        for (NewsFutureType type : listResponse.getData()) {
                            newMap.put(type.code, type);
                        }

                        // The result is the cached entries the server still offers, in cached
                        // order, followed by the server entries new to the cache, in server order.
                        // Example: cache A, C, B and server B, A, D give A, B, D.
                        for (NewsFutureType type : caches) {
                            if (newMap.get(type.code) == null) {
                                continue;
                            }
                            all.add(type);
                        }

                        for (NewsFutureType type : listResponse.getData()) {
                            if (map.get(type.code) == null) {
                                all.add(type);
                            }
                        }

                        // Replaces the data inside the response so displayResult shows the merged
                        // list, and saves the same list for the fragment's onEvent.
                        listResponse.setData(all);
                        FutureTabCache.saveFutureTabs(all);
                    }
                }
            }
        }));
    }

}
