/*
 * Parcelable network model for one support-contact entry with avatar, colour, chat ids,
 * introduction, VIP flag, sort order and phone. writeToParcel lets BaseModel write its part first
 * and then writes thirteen fields. The Parcel constructor calls super(in) and reads them back in
 * the same order, and CREATOR builds instances through it.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class KfBean extends BaseModel {

    public String avatar = "";
    public String color = "#000000";
    public String easemob = "";
    public String id = "";
    public String introduce = "";
    public int is_vip = 0;
    public String name = "";
    public String slogan = "";
    public int sort;
    public String tencent = "";
    public String interaction = "";
    public String phone = "";
    public String im = "";

    /**
     * Leaves every field at its declared default, for example color "#000000" and is_vip 0.
     */
    public KfBean() {
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's data first. The reads
     * then mirror the writes one for one. The two ints sit at slots 6 (is_vip) and 9 (sort) of the
     * thirteen, and reading either as a string would misalign everything after it.
     */
    protected KfBean(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.color = in.readString();
        this.easemob = in.readString();
        this.id = in.readString();
        this.introduce = in.readString();
        this.is_vip = in.readInt();
        this.name = in.readString();
        this.slogan = in.readString();
        this.sort = in.readInt();
        this.tencent = in.readString();
        this.interaction = in.readString();
        this.phone = in.readString();
        this.im = in.readString();
    }

    /**
     * A new field must be appended here and read at the same slot in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.color);
        dest.writeString(this.easemob);
        dest.writeString(this.id);
        dest.writeString(this.introduce);
        dest.writeInt(this.is_vip);
        dest.writeString(this.name);
        dest.writeString(this.slogan);
        dest.writeInt(this.sort);
        dest.writeString(this.tencent);
        dest.writeString(this.interaction);
        dest.writeString(this.phone);
        dest.writeString(this.im);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<KfBean> CREATOR = new Parcelable.Creator<KfBean>() {
        @Override
        public KfBean createFromParcel(Parcel source) {
            return new KfBean(source);
        }

        @Override
        public KfBean[] newArray(int size) {
            return new KfBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
