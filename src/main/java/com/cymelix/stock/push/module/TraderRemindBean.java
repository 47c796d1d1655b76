/*
 * Plain data holder for a trader reminder, with public fields and no logic. Prices, volume and
 * percentages are kept as strings, only type and envStatus are ints, and nothing is initialized,
 * so strings start null.
 */
package com.cymelix.stock.push.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TraderRemindBean extends BaseModel {
    public String valid;
    public String title;
    public String floatNum;
    public String volume;
    public String profitPrice;
    public String position;
    public String closePercentage;
    public String lossPrice;
    public String exchangeId;
    public String entrustPrice;
    public String name;
    public String direction;
    public String qid;
    public String agreementNo;
    public int type;
    public String uid;
    public String id;
    public int envStatus;
}
