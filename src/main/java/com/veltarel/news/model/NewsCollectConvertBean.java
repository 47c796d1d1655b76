/*
 * Favourite entry with setters and no getters; unlike NewsCollectBean, it holds newsId as a long
 * and adds a newsType field.
 */
package com.veltarel.news.model;

/**
 * 上传收藏时的新闻条目
 */
public class NewsCollectConvertBean {
    private long newsId;
    private String newsTitle;
    private String newsType;
    private String newsUrl;
    private long newsTime;

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setNewsTime(long newsTime) {
        this.newsTime = newsTime;
    }
}
