/*
 * One chart bar: open, high, low, close, volume and amount are read from the one-letter JSON keys,
 * along with a date string and an optional timestamp. The moments at which the open, high, low and
 * close were reached are kept in private fields. Those fields are reached only through their
 * setters and getters. clone produces a field copy, so a bar can be adjusted without changing the
 * one it came from.
 */
package org.veltarel.finance.quotes.detail.module;

import com.google.gson.annotations.SerializedName;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 图表数据
 * 开高低收时间戳合并到CandleItemTime
 */
public class CandleBean extends BaseModel implements Cloneable {
    @SerializedName("o")
    public double open;
    @SerializedName("h")
    public double high;
    @SerializedName("l")
    public double low;
    @SerializedName("c")
    public double close;
    @SerializedName("v")
    public double volume;
    @SerializedName("a")
    public double amount;
    @SerializedName("t")
    public String date;//20000115

    public long ts;//时间戳  当天历史以后使用时间戳

    private long closeTime;

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    private long openTime, highTime, lowTime;

    /**
     * super.clone copies every field. The fields declared here are primitives or a String, so
     * changing the copy leaves the original untouched. Because the class implements Cloneable, the
     * catch branch does not run in practice, and the method returns the copy.
     */
    @Override
    public CandleBean clone() {
        CandleBean o = null;
        try {
            o = (CandleBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setHighTime(long highTime) {
        this.highTime = highTime;
    }

    public void setLowTime(long lowTime) {
        this.lowTime = lowTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getHighTime() {
        return highTime;
    }

    public long getLowTime() {
        return lowTime;
    }
}
