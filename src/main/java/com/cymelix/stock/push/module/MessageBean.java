/*
 * Holds one push message. String fields start empty, except time, which stays null until filled,
 * and tagList starts as an empty list, not null. Only type, id and vip have setters; title, time,
 * context and the tags have getters only.
 */
package com.cymelix.stock.push.module;

import org.veltarel.baseModule.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * 推送消息：推送的 extras 解析出 type/uid/id/vip，详情接口返回 title/time(毫秒)/context(HTML)/tagList。
 */
public class MessageBean extends BaseModel {
    public String uid = "";
    private int type;
    private String id = "";
    private int vip;
    private String title = "";
    private String time;
    private String context = "";
    private ArrayList<TagBean> tagList = new ArrayList<>();

    public static class TagBean extends BaseModel {
        private String name = "";
        private String color = "";

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The id is stored under the name receiveId, and this class offers no getter for it.
     */
    public void setReceiveId(String id) {
        this.id = id;
    }

    public void setIsVip(int vip) {
        this.vip = vip;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }
}
