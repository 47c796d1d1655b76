/*
 * One row of the indicator picker; its code drives purchase checks and purchase URLs.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ChooseIndicatorModel extends BaseModel {
    public String name = "";
    public String pictureUrl =  "";
    public int id;
    public String code = "";
}
