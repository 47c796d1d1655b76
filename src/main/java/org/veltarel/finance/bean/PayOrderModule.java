/*
 * Network model for a payment order's price, name and status result, all kept as strings.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class PayOrderModule extends BaseModel {

    public String price;
    public String name;
    public String result;  //result is pay status

}
