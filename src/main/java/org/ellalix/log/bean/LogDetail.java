package org.ellalix.log.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One network/API error entry (table NET_ERR_LOG). Uploaded as JSON under the table's property names.
 */
public class LogDetail {

    @SerializedName("id")
    public Long sessionId;
    @SerializedName("base_info")
    public String tag;
    @SerializedName("key")
    public String message;
    @SerializedName("net")
    public String source;
    @SerializedName("rtp")
    public String target;
    @SerializedName("err_code")
    public Integer count;
    @SerializedName("level")
    public Integer flag;
    @SerializedName("begin")
    public Long start;
    @SerializedName("end")
    public Long end;
    /** How many times the entry occurred: 1 when first stored, raised by each repeat. */
    @SerializedName("count")
    public Integer level = 1;
    @SerializedName("exdata")
    public String extraInfo;

    /** The key that the base info is built for; not stored. */
    public transient String cacheKey;

    public LogDetail(Long sessionId, String tag, String message, String source, String target, Integer count,
                     Integer flag, Long start, Long end, Integer level, String extraInfo) {
        this.sessionId = sessionId;
        this.tag = tag;
        this.message = message;
        this.source = source;
        this.target = target;
        this.count = count;
        this.flag = flag;
        this.start = start;
        this.end = end;
        this.level = level;
        this.extraInfo = extraInfo;
    }

    /** A new entry of kind message for the request target (rtp) that failed with the error code. */
    public LogDetail(String target, String message, int count, String extraInfo, String cacheKey) {
        this.target = target;
        this.message = message;
        this.count = count;
        this.extraInfo = extraInfo;
        this.cacheKey = cacheKey;
    }
}
