/*
 * Network model carrying one jump id string, empty by default.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class SeaonDetailModule extends BaseModel {

    public String jumpId ="";

}
