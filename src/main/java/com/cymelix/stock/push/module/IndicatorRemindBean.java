/*
 * Plain data holder for an indicator reminder, with string fields starting as empty strings, not
 * null, and int fields at zero.
 */
package com.cymelix.stock.push.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class IndicatorRemindBean extends BaseModel {
    public String qid = "";
    public String direction = "";
    public int indexId;
    public String baseName = "";
    public String content = "";
    public String time = "";
    public String remind_id = "";
    public int cycle; // 指标周期
}
