/*
 * Response model whose data field carries a list of LoadingAdBean entries; the Parcel constructor
 * only passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.loading.module;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class LoadPageModelInfo extends BaseRespModel {

    public ArrayList<LoadingAdBean> data;

    protected LoadPageModelInfo(Parcel in) {
        super(in);
    }
}
