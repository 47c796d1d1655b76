/*
 * Stock news entry with id, title, ctime, url and content, each readable only.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 个股新闻，ctime 为毫秒数字符串
 */
public class StockNewsGeneralData extends BaseModel {
    private String id;
    private String title;
    /**
     * Stored as text, so a caller that needs a time value converts it, for example with
     * Long.parseLong.
     */
    private String ctime;
    private String url;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
