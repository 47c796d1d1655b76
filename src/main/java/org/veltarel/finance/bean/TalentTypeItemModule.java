/*
 * Parcelable model pairing an exchangeId and a talentId with a subscribe flag. Its parcel layout
 * is the BaseModel part followed by exchangeId, talentId and subscribe, and writeToParcel, the
 * Parcel constructor and readFromParcel must all keep that order.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TalentTypeItemModule extends BaseModel {

    public String exchangeId;
    public String talentId;
    public int subscribe; // 		是否订阅 0：未订阅；1：已订阅

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.exchangeId);
        dest.writeString(this.talentId);
        dest.writeInt(this.subscribe);
    }

    /**
     * Reads the three own fields in the same order writeToParcel writes them. It does not read the
     * BaseModel part, so the parcel must already be positioned past it.
     */
    public void readFromParcel(Parcel in) {
        this.exchangeId = in.readString();
        this.talentId = in.readString();
        this.subscribe = in.readInt();
    }

    public TalentTypeItemModule() {
    }

    protected TalentTypeItemModule(Parcel in) {
        super(in);
        this.exchangeId = in.readString();
        this.talentId = in.readString();
        this.subscribe = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the base part before the
     * three own fields.
     */
    public static final Parcelable.Creator<TalentTypeItemModule> CREATOR = new Parcelable.Creator<TalentTypeItemModule>() {
        @Override
        public TalentTypeItemModule createFromParcel(Parcel source) {
            return new TalentTypeItemModule(source);
        }

        @Override
        public TalentTypeItemModule[] newArray(int size) {
            return new TalentTypeItemModule[size];
        }
    };
}
