/*
 * Response wrapper for a list of TradeLoginExchangeModel entries; its Parcel constructor only
 * hands the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeLoginExchangeModelInfo extends BaseRespModel {
    public ArrayList<TradeLoginExchangeModel> data;

    protected TradeLoginExchangeModelInfo(Parcel in) {
        super(in);
    }
}
