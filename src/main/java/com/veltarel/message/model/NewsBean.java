package com.veltarel.message.model;

/**
 * A notice detail: title, content and the publish time (timestamp in ms, time as display text).
 */
public class NewsBean {
    public String title;
    public String content;
    public long timestamp;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
