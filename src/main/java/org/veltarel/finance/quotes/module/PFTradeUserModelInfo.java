/*
 * Response wrapper that carries a list of PFTradeUserModel records in data.
 */
package org.veltarel.finance.quotes.module;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * <br></br>假盘个人中心model
 */
public class PFTradeUserModelInfo extends BaseRespModel {

    public ArrayList<PFTradeUserModel> data;

    /**
     * Only delegates to the superclass; this constructor reads nothing from the Parcel into data.
     */
    protected PFTradeUserModelInfo(Parcel in) {
        super(in);
    }

}
