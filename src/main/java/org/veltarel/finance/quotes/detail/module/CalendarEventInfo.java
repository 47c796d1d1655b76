/*
 * Response wrapper that carries a list of calendar event groups; its Parcel constructor only hands
 * the parcel to the base class.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class CalendarEventInfo extends BaseRespModel {
    protected CalendarEventInfo(Parcel in) {
        super(in);
    }

    public ArrayList<CalendarEventModel> data;
}
