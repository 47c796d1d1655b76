/*
 * Holds per-user settings that are kept across clears: the unlock retry count and last error time,
 * the gesture and fingerprint switches, a gesture pattern and four TradeMsg account records. The
 * Parcel constructor and writeToParcel share one fixed layout. It is the base part,
 * lockSpaceCount, lockErrorTime, isOpenGesture, isOpenFinger, the four TradeMsg values and
 * pattern, then isAgainOpenFinger and isAgainOpenGesture. Any new field must be added at the same
 * position in both methods. TradeMsg uses the same scheme for account, pwd and isLogined.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 登录用户的一些无需清空的数据
 */

public class UserNoClearBean extends BaseModel {

    /**
     * Defaults to 5 when no saved value is restored.
     */
    public int lockSpaceCount = 5;// 解锁时输错密码的次数
    public long lockErrorTime;//输错密码最后时刻
    public boolean isOpenGesture;//是否开启手势锁
    public boolean isAgainOpenGesture;//开启手势密码弹窗
    public boolean isOpenFinger;//是否开启指纹锁
    public boolean isAgainOpenFinger;//开启指纹密码弹窗
    public TradeMsg icbcTradeMsg;//工行账号信息
    public TradeMsg pfTradeMsg;//浦发账号信息
    public TradeMsg gxTradeMsg;//光大账号信息
    public TradeMsg agtTradeMSg;//安工通账号信息

    /**
     * 手势密码
     */
    public String pattern;

    public UserNoClearBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any nonzero byte comes back
     * as true.
     */
    protected UserNoClearBean(Parcel in) {
        super(in);
        lockSpaceCount = in.readInt();
        lockErrorTime = in.readLong();
        isOpenGesture = in.readByte() != 0;
        isOpenFinger = in.readByte() != 0;
        // Each TradeMsg is read with TradeMsg's class loader so that its CREATOR can be found, and
        // a null written by writeParcelable reads back as null.
        icbcTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        pfTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        gxTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        agtTradeMSg = in.readParcelable(TradeMsg.class.getClassLoader());
        pattern = in.readString();
        isAgainOpenFinger = in.readByte() != 0;
        isAgainOpenGesture = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(lockSpaceCount);
        dest.writeLong(lockErrorTime);
        dest.writeByte(isOpenGesture ? (byte) 1 : (byte) 0);
        dest.writeByte(isOpenFinger ? (byte) 1 : (byte) 0);
        dest.writeParcelable(icbcTradeMsg, flags);
        dest.writeParcelable(pfTradeMsg, flags);
        dest.writeParcelable(gxTradeMsg, flags);
        dest.writeParcelable(agtTradeMSg, flags);
        dest.writeString(pattern);
        // These two flags come after pattern rather than beside their partner flags, and the
        // constructor reads them in the same trailing order, finger first.
        dest.writeByte(isAgainOpenFinger ? (byte) 1 : (byte) 0);
        dest.writeByte(isAgainOpenGesture ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserNoClearBean> CREATOR = new Parcelable.Creator<UserNoClearBean>() {
        @Override
        public UserNoClearBean createFromParcel(Parcel source) {
            return new UserNoClearBean(source);
        }

        @Override
        public UserNoClearBean[] newArray(int size) {
            return new UserNoClearBean[size];
        }
    };

    public static class TradeMsg extends BaseModel {
        public String account;//交易所账号
        public String pwd;//账号密码
        public boolean isLogined;//账号是否已经登录过

        public TradeMsg() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.account);
            dest.writeString(this.pwd);
            dest.writeByte(this.isLogined ? (byte) 1 : (byte) 0);
        }

        /**
         * Mirrors writeToParcel: the base part, then account and pwd, then isLogined as a 0/1
         * byte.
         */
        protected TradeMsg(Parcel in) {
            super(in);
            this.account = in.readString();
            this.pwd = in.readString();
            this.isLogined = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TradeMsg> CREATOR = new Parcelable.Creator<TradeMsg>() {
            @Override
            public TradeMsg createFromParcel(Parcel source) {
                return new TradeMsg(source);
            }

            @Override
            public TradeMsg[] newArray(int size) {
                return new TradeMsg[size];
            }
        };
    }
}
