package com.veltarel.news.collect;

import com.veltarel.news.model.NewsCollectData;

import org.veltarel.baseModule.mvp.BaseView;

/**
 * Receives a page of the user's server favourites from CollectPresenter.loadCollectPage.
 */
public interface NewsCollectView extends BaseView {

    void onDataLoaded(NewsCollectData data);

    void onLoadError(String error);
}
