/*
 * Response wrapper for one TradeRulesModule; its Parcel constructor only delegates to the
 * superclass.
 */
package org.veltarel.finance.quotes.module;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeRulesModuleInfo extends BaseRespModel {

    public TradeRulesModule data;

    protected TradeRulesModuleInfo(Parcel in) {
        super(in);
    }
}
