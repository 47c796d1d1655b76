package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * Instrument identity; isStock defaults to 0, which means not a stock.
 */
public class SyncBean extends BaseModel {

    /**
     * id : YDF10_C
     * code : YDF10_C
     * name : 黄金10
     * tname : 黄金10
     * exchangeId : YD
     */

    public String id;
    public String code;
    public String name;
    public String tname;
    public String exchangeId;

    // 0代表不是股票，1代表股票
    public int isStock;
}
