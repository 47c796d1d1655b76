/*
 * Holds one time-chart payload: qid and type strings, shown start and end times, a list of
 * TimeModule segments and a candle summary with sp and lc strings.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 分时图的实体类
 */
public class TimeChartModule extends BaseModel {

    public String qid = "", type = "";
    public int vt = 0;
    public long showetime, showstime;
    public ArrayList<TimeModule> data;
    public TimeChartCandleModule candels;

    public static class TimeChartCandleModule extends BaseModel {
        public String sp;
        public String lc;
    }
}
