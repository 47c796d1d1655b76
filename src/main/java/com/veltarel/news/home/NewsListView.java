/*
 * Receives a news-type load result from a presenter: the type list or an error.
 */
package com.veltarel.news.home;

import com.veltarel.news.model.NewsTypeBean;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsListView extends BaseView {
    void showTypes(List<NewsTypeBean> types);

    void showError(String message);
}
