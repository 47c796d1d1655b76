/*
 * A signal type option with a display name, a picture URL and a numeric id.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class IndicatorSignalTypeBean extends BaseModel {
    public String name = "";
    public String pictureUrl = "";
    public int id;
}
