/*
 * An indicator reminder record holding quote, cycle and signal type fields; only code has a
 * default, so the other string fields may be null.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class RemindIndicatorBean extends BaseModel{
    public String code = "";
    public String baseName;
    public String createTime;
    public String cycleId;
    public String cycleName;
    public int id;
    public String indicatorStatus;
    public String name;
    public String qid;
    public int signalTypeId;
    public String signalTypeName;
    public String state;
}
