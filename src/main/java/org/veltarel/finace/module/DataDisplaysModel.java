/*
 * Plain holder for a name and value pair; both start as empty strings rather than null.
 */
package org.veltarel.finace.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 数字及说明
 */

public class DataDisplaysModel extends BaseModel {
    public String name = "";
    public String value = "";
}
