/*
 * Parcelable network model for one dated record with bull, bear and held counts kept as strings,
 * plus a name, a type and an int flag. The Parcel constructor reads the eight fields in exactly
 * the order writeToParcel writes them, and CREATOR rebuilds instances and arrays through that
 * constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BBRBean extends BaseModel {
    public String qid = "";
    public String date = "";
    public String bullNum = "";
    public String bearNum = "";
    public String lastHoldNum = "";
    public String name = "";
    public int iskd = 0;
    public String type = "";

    /**
     * Neither this constructor nor writeToParcel touches the BaseModel part, so the two stay
     * symmetric. iskd is the one int slot, seventh in the sequence; reading it as a string would
     * shift every later field.
     */
    protected BBRBean(Parcel in) {
        this.qid = in.readString();
        this.date = in.readString();
        this.bullNum = in.readString();
        this.bearNum = in.readString();
        this.lastHoldNum = in.readString();
        this.name = in.readString();
        this.iskd = in.readInt();
        this.type = in.readString();
    }

    /**
     * Any new field must be appended here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qid);
        dest.writeString(this.date);
        dest.writeString(this.bullNum);
        dest.writeString(this.bearNum);
        dest.writeString(this.lastHoldNum);
        dest.writeString(this.name);
        dest.writeInt(this.iskd);
        dest.writeString(this.type);

    }

    /**
     * Android calls this when unparcelling.
     */
    public static final Parcelable.Creator<BBRBean> CREATOR = new Parcelable.Creator<BBRBean>() {
        @Override
        public BBRBean createFromParcel(Parcel in) {
            return new BBRBean(in);
        }

        @Override
        public BBRBean[] newArray(int size) {
            return new BBRBean[size];
        }
    };

}
