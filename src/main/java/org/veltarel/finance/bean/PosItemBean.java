/*
 * Pairs one QuotesBean with two PositionBean.Hold entries. The getPosMany and setPosMany accessors
 * reach the field many, and getPosEmpty and setPosEmpty reach empty, so the accessor names differ
 * from the field names.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class PosItemBean extends BaseModel {

    public QuotesBean quotes;
    /**
     * Neither hold has a default, so either may be null when the data omits it.
     */
    public PositionBean.Hold many;
    public PositionBean.Hold empty;

    public QuotesBean getQuotes() {
        return quotes;
    }

    public void setQuotes(QuotesBean quotes) {
        this.quotes = quotes;
    }

    public PositionBean.Hold getPosMany() {
        return many;
    }

    public void setPosMany(PositionBean.Hold many) {
        this.many = many;
    }

    public PositionBean.Hold getPosEmpty() {
        return empty;
    }

    public void setPosEmpty(PositionBean.Hold empty) {
        this.empty = empty;
    }
}
