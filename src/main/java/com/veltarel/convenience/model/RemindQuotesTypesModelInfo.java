/*
 * Response wrapper for a list of RemindTypeBean quote groups; its Parcel constructor is protected,
 * so only subclasses and package code can call it.
 */
package com.veltarel.convenience.model;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class RemindQuotesTypesModelInfo extends BaseRespModel {

    protected RemindQuotesTypesModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<RemindTypeBean> data;
}
