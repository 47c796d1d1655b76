/*
 * Abstract row model for an entrust (order) record: every field is read through an abstract String
 * getter that each subclass supplies. The public itemType int is the only concrete state, and the
 * natural date is the only value callers can also set.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.netmodel.BaseModel;

public abstract class BaseTradeEntrustModel extends BaseModel {
    public int itemType;

    public abstract String getEntrustTime();

    public abstract String getAgreementName();

    public abstract String getEntrustDirection();

    public abstract String getBusinessWay();

    public abstract String getEntrustPrice();

    public abstract String getBargainAmount();

    public abstract String getEntrustAmount();

    public abstract String getEntrustStatusName();

    public abstract String getAgreementNo();

    public abstract String getEntrustStatus();

    public abstract String getForceDropReason();

    public abstract String getRevokeStatus();

    public abstract String getCheckFullStop();
    public abstract String getKaratEvenFlag();

    public abstract String getOrderSysID();

    public abstract String getQid();

    public abstract String getNaturalDate();

    public abstract void setNaturalDate(String date);
}
