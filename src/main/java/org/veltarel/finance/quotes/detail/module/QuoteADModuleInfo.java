/*
 * Response wrapper for one advertisement; its Parcel constructor only passes the parcel on to the
 * base class.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 广告
 */

public class QuoteADModuleInfo extends BaseRespModel {
    public QuoteADModel data;

    protected QuoteADModuleInfo(Parcel in) {
        super(in);
    }
}
