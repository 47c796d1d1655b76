/*
 * Response wrapper holding RemindBean entries plus a total count; the Parcel constructor only
 * defers to the base class.
 */
package com.veltarel.convenience.model;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class RemindModelInfo extends BaseRespModel {
    public RemindModelInfo(Parcel in) {
        super(in);
    }

    public int total;
    public ArrayList<RemindBean> data;

}
