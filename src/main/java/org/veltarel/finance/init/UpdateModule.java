package org.veltarel.finance.init;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class UpdateModule extends BaseModel {

    public String title = "";
    public String tips = "";
    public String apkUrl = "";
    public int versionCode;
    /**
     * 是否自动下载
     */
    public int isAutoDownload;

    /**
     * 0不强制更新，1强制更新
     */
    public int forced_upgrade;

    /**
     * Must read in the same order writeToParcel writes: title, tips, apkUrl, versionCode,
     * isAutoDownload, forced_upgrade.
     */
    protected UpdateModule(Parcel in) {
        title = in.readString();
        tips = in.readString();
        apkUrl = in.readString();
        versionCode = in.readInt();
        isAutoDownload = in.readInt();
        forced_upgrade = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UpdateModule> CREATOR = new Parcelable.Creator<UpdateModule>() {
        @Override
        public UpdateModule createFromParcel(Parcel in) {
            return new UpdateModule(in);
        }

        @Override
        public UpdateModule[] newArray(int size) {
            return new UpdateModule[size];
        }
    };

    public UpdateModule() {

    }

    /**
     * 是否点击了ok
     */
     public boolean isclickOk ;

    /**
     * 使用的服务器类型
     */
    public int useServer ;



    /**
     * isclickOk and useServer are not written, so after a parcel round trip they
     * are 0 or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(tips);
        dest.writeString(apkUrl);
        dest.writeInt(versionCode);
        dest.writeInt(isAutoDownload);
        dest.writeInt(forced_upgrade);
    }
}
