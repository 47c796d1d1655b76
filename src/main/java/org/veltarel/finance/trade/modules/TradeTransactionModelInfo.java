/*
 * Response wrapper for one TradeTransactionModel; the Parcel constructor only hands the parcel to
 * BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeTransactionModelInfo extends BaseRespModel {

    public TradeTransactionModel data;
    protected TradeTransactionModelInfo(Parcel in) {
        super(in);
    }
}
