/*
 * Favourite entry with getters only; its newsId string is both the paging cursor and the removal
 * key in NewsCollectionListFragment.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 收藏的新闻
 */
public class NewsCollectBean extends BaseModel {
    private String newsId;
    private String title;
    private String newsUrl;
    private long newsTime;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public long getNewsTime() {
        return newsTime;
    }
}
