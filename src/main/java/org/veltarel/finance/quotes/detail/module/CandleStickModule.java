package org.veltarel.finance.quotes.detail.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 详情K线图
 */

public class CandleStickModule extends BaseModel {

    /**
     * id : xam
     * mi : null
     * number :
     * info : {"id":"xam","name":"白糖连续","ts":1485508885770}
     * candle : [{"o":6140,"h":6176,"l":6107,"c":6176,"v":143558,"a":882419960,"t":"20161214"}
     * candle_ts:[{"o":1501051200000,"h":1485137340000,"l":1485164700000,"c":1485169200000}
     * type : 1
     * time : 20141103000000
     */

    public InfoEntity info;
    /**
     * Candles as parsed from "candle". Null when the response omits the key.
     */
    public ArrayList<CandleBean> candle;
    public String time;
    public int type;
    public ArrayList<CandleItemTime> candle_ts;//data k线时间戳


    /**
     * data对象下的候选对象
     */
    public static class CandleItemTime extends BaseModel {
        // 字段名即接口中的键名：收、高、低、开的时间戳
        public long c;
        public long h;
        public long l;
        public long o;

    }

    /**
     * Instrument summary: id, display name, a millisecond timestamp and the vt flag.
     */
    public static class InfoEntity extends BaseModel {
        /**
         * id : xam
         * name : 白糖连续
         * ts : 1485508885770
         * vt:1
         */

        public String id;
        public String name;
        @SerializedName("ts")
        public long timestamp;
        /**
         * With no vt in the response this stays 0, the mode where the chart sets timestamps.
         */
        public int vt = 0;//0：图表设置时间戳  1：图表不设置时间戳
    }
}
