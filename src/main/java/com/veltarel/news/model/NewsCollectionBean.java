/*
 * Holds one collected news entry: id, title, media, content, link, a numeric favourite time and a
 * create-time string. Only id, title, link and favourite time have getters, and toString prints
 * every field.
 */
package com.veltarel.news.model;

public class NewsCollectionBean  {


    private String id;

    private String title;

    private String media;

    private String content;

    private String newsUrl;

    private long favTime;

    private String createTime;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public long getFavTime() {
        return favTime;
    }

    /**
     * String fields are printed inside single quotes, and null fields appear as null.
     */
    @Override
    public String toString() {
        return "NewsCollectionBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", media='" + media + '\'' +
                ", content='" + content + '\'' +
                ", newsUrl='" + newsUrl + '\'' +
                ", favTime=" + favTime +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
