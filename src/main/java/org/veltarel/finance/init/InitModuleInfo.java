/*
 * Wraps the startup data in the base response model, keeping it in the data field.
 */
package org.veltarel.finance.init;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class InitModuleInfo extends BaseRespModel {
    protected InitModuleInfo(Parcel in) {
        super(in);
    }

    public InitModule data;
}
