/*
 * Holds settings for one named channel: whether to show futures trading and which types to hide.
 */
package org.veltarel.finance.init;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class SpecialChannelModel extends BaseModel{
    //string 类型， 指定渠道
    public String channel = "";
    public boolean isShowFutureTrade;

    /**
     * Starts as an empty list, so callers can iterate it without a null check unless it is
     * replaced.
     */
    public ArrayList<String> hideTypes = new ArrayList<>();

    protected SpecialChannelModel(Parcel in) {
        super(in);
    }

}
