/*
 * News list entry with getters only. image starts as an empty string, so an entry that is never
 * given an image yields empty text rather than null; the other fields start as null.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 资讯列表条目
 */
public class NewsGeneralBean extends BaseModel {
    private String id;
    private String title;
    private String time;
    private String image = "";
    private String media;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getMedia() {
        return media;
    }
}
