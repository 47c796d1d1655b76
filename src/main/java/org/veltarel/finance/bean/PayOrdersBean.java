/*
 * Network model for an order reference with an end time, a code and a source-type number.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class PayOrdersBean extends BaseModel {


    /**
     * endTime : 1585789543
     * code : 2932
     * sourceType : 2
     */
    public String endTime;
    public String code;
    public int sourceType; //1,专业订阅 2，牛仔订阅
}
