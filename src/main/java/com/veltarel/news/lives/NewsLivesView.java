/*
 * Presenter callbacks delivering one converted page of news items or an error message.
 */
package com.veltarel.news.lives;

import com.veltarel.news.model.NewsItem;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsLivesView extends BaseView {
    void showLives(List<NewsItem> newsLives);

    void showError(String msg);
}
