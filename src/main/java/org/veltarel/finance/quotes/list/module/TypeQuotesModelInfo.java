/*
 * Response model that wraps one TypeQuotesModel in data and has a Parcel constructor that only
 * calls super.
 */
package org.veltarel.finance.quotes.list.module;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 根据品种id获取报价的接口
 *
 */
public class TypeQuotesModelInfo extends BaseRespModel {

    public TypeQuotesModel data;

    protected TypeQuotesModelInfo(Parcel in) {
        super(in);
    }
}
