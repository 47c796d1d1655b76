/*
 * Response model whose data is the list of TypeBean categories.
 */
package org.veltarel.finance.quotes.list.module;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * Describe: 品种分类数据
 */
public class QuotesTypesModelInfo extends BaseRespModel {

    public ArrayList<TypeBean> data ;

    /**
     * Passes the Parcel only to BaseRespModel; data is not read from it here.
     */
    protected QuotesTypesModelInfo(Parcel in) {
        super(in);
    }

}
