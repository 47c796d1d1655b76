/*
 * Receives converted live news items through showLives, or showLivesError when the request fails
 * or returns null data.
 */
package com.veltarel.news.future.view;

import com.veltarel.news.model.NewsItem;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsLivesView extends BaseView {

    void showLives(ArrayList<NewsItem> newsItems);

    void showLivesError();
}
