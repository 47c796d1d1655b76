/*
 * Response model with its payload in data; the Parcel constructor only defers to BaseRespModel.
 */
package com.cymelix.stock.push.module;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class MessageModelInfo extends BaseRespModel {
    public MessageBean data;

    public MessageModelInfo(Parcel in) {
        super(in);
    }
}
