/*
 * News detail with title, content, creation time, url, media and picture. Title, content,
 * createtime and url have setters, so they can be filled or replaced after creation; media and
 * picture can only be read.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 新闻详情
 */
public class NewsDetailData extends BaseModel {
    private String title;
    private String content;
    /**
     * Held as a String, so callers get whatever text was set, with no parsing here.
     */
    private String createtime;
    private String url;
    private String media;
    private String picture;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMedia() {
        return media;
    }

    public String getPicture() {
        return picture;
    }
}
