/*
 * One contract's row of buy and sell position numbers, kept as strings together with its display
 * code, base name and qid.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BuyAndSellRatioModel extends BaseModel {
    public String showCode;
    public String baseName;
    public String qid;
    public String buyPositionNumber;
    public String sellPositionNumber;

    /**
     * Assigns all five fields directly with no parsing or null checks, so callers pass values that
     * are already formatted.
     */
    public BuyAndSellRatioModel(String showCode, String baseName, String qid, String buyPositionNumber, String sellPositionNumber) {
        this.showCode = showCode;
        this.baseName = baseName;
        this.qid = qid;
        this.buyPositionNumber = buyPositionNumber;
        this.sellPositionNumber = sellPositionNumber;
    }

    /**
     * No-arg form leaves every field null, for code that fills fields after creation.
     */
    public BuyAndSellRatioModel() {
    }
}
