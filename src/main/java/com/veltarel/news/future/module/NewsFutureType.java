/*
 * Plain network model holding a type, a code and a description string.
 */
package com.veltarel.news.future.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsFutureType extends BaseModel {

    public String type;
    public String code;
    public String desc;
}
