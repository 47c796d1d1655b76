package org.ellalix.log.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One app error entry (table APP_ERR_LOG). Uploaded as JSON under the table's property names.
 */
public class LogHeader {

    @SerializedName("id")
    public Long id;
    @SerializedName("base_info")
    public String name;
    @SerializedName("key")
    public String content;
    @SerializedName("level")
    public Integer type;
    @SerializedName("begin")
    public Long startTime;
    @SerializedName("end")
    public Long endTime;
    @SerializedName("exdata")
    public String extra;

    /** The key that the base info is built for; not stored. */
    public transient String tag;

    public LogHeader(Long id, String name, String content, Integer type, Long startTime, Long endTime, String extra) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extra = extra;
    }
}
