/*
 * Response wrapper whose data holds a single note string; the Parcel constructor only hands the
 * parcel to BaseRespModel.
 */
package com.veltarel.convenience.model;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseModel;

public class ChargesNoticeModelInfo extends BaseRespModel {

    public static class Hold extends BaseModel {
        public String note;
    }

    public Hold data;

    public ChargesNoticeModelInfo(Parcel in) {
        super(in);
    }

}
