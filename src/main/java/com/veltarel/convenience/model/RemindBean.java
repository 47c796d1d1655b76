/*
 * A price reminder record filled from JSON by Gson, plus a helper that turns the span between two
 * millisecond times into a days, hours and minutes text.
 */
package com.veltarel.convenience.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.veltarel.baseModule.netmodel.BaseModel;

public class RemindBean extends BaseModel {

    public String id = "";
    public String uid = "";
    public String type = "";
    public String type_detail = "";
    public String qid = "";
    public String qname = "";
    public int isFloatPush = 0;
    public int buySell = 0;
    public int compare = 0;
    public long start = 0;
    public long end = 0;
    public int expire = 0;
    public int status = 0;
    public double money;
    public String point;

    /**
     * Gson reads the JSON field named float into floatPrice, because float cannot be used as a
     * Java identifier.
     */
    @SerializedName("float")
    public String floatPrice;

    public double init_price = 0.0;
    public String update_time = "";
    public String time = "";
    public String remark = "";

    /**
     * 本地计算时间差
     * @return 多少天多少时多少分的时间字符串
     */
    public String getTimeStr(long timeStart, long timeEnd) {
        String t = "";
        //毫秒数相减
        Date endDate = new Date(timeEnd);
        Date startDate = new Date(timeStart);

        // diff is end minus start in milliseconds; if end is before start, every unit is zero or
        // negative and no branch matches, so the result is the empty string, as it also is for
        // spans under one minute.
        long diff = endDate.getTime() - startDate.getTime();
        //计算差多少天、小时、分钟
        long days = diff / (1000 * 60 * 60 * 24);
        // Each unit subtracts the larger units already counted: diff 90061000 gives days 1, hours
        // 25-24=1, minutes 1501-1440-60=1, so the result is " 1 天 1 小时 1 分".
        long hours = (diff / (1000 * 60 * 60)) - (days * 24);
        long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long ss = diff / 1000;
        // The largest nonzero unit picks the form, and smaller units still print as zero under it,
        // so exactly one day gives " 1 天 0 小时 0 分".
        if (days > 0) {
            t = " " + days + " 天 " + hours + " 小时 " + minutes + " 分";
        } else if (hours > 0) {
            t = " " + hours + " 小时 " + minutes + " 分";
        } else if (minutes > 0) {
            t = " " + minutes + " 分";
        }
        return t;
    }
}
