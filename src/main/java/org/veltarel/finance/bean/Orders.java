/*
 * Network model for one order entry with an id, a photo and a merchant-type code.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class Orders extends BaseModel {

    public String id = "";
    public String photo = "";
    public int type = 1;//1正规商户 2受过处罚
}
