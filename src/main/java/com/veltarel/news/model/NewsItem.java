/*
 * Flash-news entry whose public field names are its Gson keys. Some getters rename them:
 * getContent returns node_title, getShowTime returns formatDate1 and getDateText returns
 * formatDate2. Only day has a setter.
 */
package com.veltarel.news.model;

/**
 * 快讯条目（也以 Gson 存入桌面小部件缓存）。type 为 "data" 时是财经数据，
 * level 为星级，effect 为利多/利空。formatDate1 是时刻，formatDate2 是日期。
 */
public class NewsItem {
    public String id;
    public String time;
    public String color;
    public String type;
    public String node_title;
    public String formatDate1;
    public String formatDate2;
    public String lastValue;
    public String forecast;
    public String result;
    /**
     * revise has no getter, so readers use the public field directly.
     */
    public String revise;
    public String level;
    public int effect;
    public String image;
    /**
     * Private, with a setter so code can assign it after parsing; Gson still fills it when the
     * JSON has a day key.
     */
    private int day;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return node_title;
    }

    public String getShowTime() {
        return formatDate1;
    }

    public String getDateText() {
        return formatDate2;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLevel() {
        return level;
    }

    public int getEffect() {
        return effect;
    }

    public String getLastValue() {
        return lastValue;
    }

    public String getForecast() {
        return forecast;
    }

    public String getResult() {
        return result;
    }
}
