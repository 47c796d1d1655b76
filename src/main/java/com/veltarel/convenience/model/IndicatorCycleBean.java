/*
 * A reminder cycle option with a display name and a numeric id.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class IndicatorCycleBean  extends BaseModel {
    public String name = "";
    public int id;
}
