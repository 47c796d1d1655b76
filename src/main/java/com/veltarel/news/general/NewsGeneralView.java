/*
 * Callbacks the presenter uses to hand list and banner results, or their error messages, to the
 * screen.
 */
package com.veltarel.news.general;

import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsGeneralView extends BaseView {

    void showGeneralList(NewsGeneralData generalData);

    void showListError(String error);

    void showBanner(NewsGeneralBannerData bannerData);

    void showBannerError(String error);
}
