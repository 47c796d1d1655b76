/*
 * Response wrapper whose data field holds one PatchModule; the Parcel constructor only calls
 * BaseRespModel.
 */
package org.veltarel.finance.loading.module;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class PatchModuleInfo extends BaseRespModel {

    public PatchModule data;

    protected PatchModuleInfo(Parcel in) {
        super(in);
    }
}
