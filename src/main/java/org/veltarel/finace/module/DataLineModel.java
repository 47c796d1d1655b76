/*
 * Data holder with a time value, the x string and a string-to-string map.
 */
package org.veltarel.finace.module;

import java.util.Map;

import org.veltarel.baseModule.netmodel.BaseModel;

public class DataLineModel extends BaseModel {
    public long time;
    public String x;
    public Map<String,String> columnChartEnetity;
}
