/*
 * Indicator detail for a quote: base name, picture, default reminder cycle, and the cycle and
 * signal-type options; both lists start null.
 */
package com.veltarel.convenience.model;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class QueryIndicatorByQidModel extends BaseModel {
    public String baseName = "";
    public String pictureUrl = "";
    public int reminderDefaultCycle;
    public List<IndicatorCycleBean> cycleList;
    public List<IndicatorSignalTypeBean> signalType;
}
