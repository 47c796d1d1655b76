/*
 * Describes one chart segment: date and id, start, end and offset times, day offsets, total volume
 * and amount, and a list of TimeRegionModule regions that in turn hold the point quotes.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 分时时间模块
 */
public class TimeModule extends BaseModel {
    public String date = "", id = "", sp = "";
    public long endOffsetTime, starttime, endtime;
    public long showetime, showstime;
    public long startOffsetTime;
    public long regionStime;
    public long regionEtime;
    public long dayTime = 0;
    public int offsetStartDay = 0, offsetEndDay = 0;

    public double totalVol = 0;
    public double totalAmount = 0;
    public int type;

    public ArrayList<TimeRegionModule> region;
}
