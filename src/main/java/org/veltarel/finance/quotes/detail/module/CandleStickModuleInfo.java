/*
 * Response wrapper for candle chart data plus page and type numbers, made Parcelable so it can be
 * passed between Android components. writeToParcel writes the base fields first, then data, page
 * and type. The Parcel constructor must read them back in exactly that order, because a Parcel
 * holds no field names and any change of order would shift every later value.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class CandleStickModuleInfo extends BaseRespModel {

    public CandleStickModule data;
    public int page;
    public int type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.page);
        dest.writeInt(this.type);
    }

    public CandleStickModuleInfo() {
    }

    protected CandleStickModuleInfo(Parcel in) {
        super(in);
        // Uses CandleStickModule's class loader so that the nested Parcelable can be rebuilt; if
        // data was written as null, it reads back as null.
        this.data = in.readParcelable(CandleStickModule.class.getClassLoader());
        this.page = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CandleStickModuleInfo> CREATOR = new Parcelable.Creator<CandleStickModuleInfo>() {
        @Override
        public CandleStickModuleInfo createFromParcel(Parcel source) {
            return new CandleStickModuleInfo(source);
        }

        @Override
        public CandleStickModuleInfo[] newArray(int size) {
            return new CandleStickModuleInfo[size];
        }
    };
}
