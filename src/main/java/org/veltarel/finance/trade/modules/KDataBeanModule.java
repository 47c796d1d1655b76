/*
 * Configuration model for K-line charts. It holds one list of session ranges per weekday, with
 * times as strings, plus lists of active trading windows and call-auction windows as millisecond
 * timestamps.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * K线配置：每周各天的交易时段，以及当前的交易时段和集合竞价时段（毫秒时间戳）
 */
public class KDataBeanModule extends BaseModel {
    /**
     * Each weekday has its own list, so a single day can carry several sessions.
     */
    public ArrayList<TimeBean> mon, tue, wed, thu, fri, sat, sun;
    public ArrayList<ActiveTime> activeTradeTime;
    public ArrayList<AuctionTime> callAuctionTime;

    /** 交易时段：day 为日期，startTime / endTime 为 "HH:mm" */
    public static class TimeBean extends BaseModel {
        public String day = "";
        public String startTime = "";
        public String endTime = "";
        public int addOrSubtractDay;
    }

    public static class ActiveTime extends BaseModel {
        public long itemStart;
        public long itemEnd;
    }

    public static class AuctionTime extends BaseModel {
        public long startTime;
        public long endTime;
    }
}
