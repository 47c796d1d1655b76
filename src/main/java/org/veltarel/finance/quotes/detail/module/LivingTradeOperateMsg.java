/*
 * Message describing a trade operation in a live channel: the channel id, a direction code and the
 * price as text. The class is Parcelable. writeToParcel appends channelId, direction and price
 * after the base class fields, and the protected Parcel constructor reads them back in the same
 * order. CREATOR is the hook Android uses to rebuild single instances and arrays from a parcel.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 直播交易操作课程
 */
public class LivingTradeOperateMsg extends BaseModel {
    /**
     * "channelId": 22,
     * "direction": 1,//方向 1 买入 2 卖出 3 平仓
     * "price": 1000
     */
    public int channelId = 0;
    public int direction = 0;
    public String price = "";

    public LivingTradeOperateMsg() {
    }

    protected LivingTradeOperateMsg(Parcel in) {
        super(in);
        this.channelId = in.readInt();
        this.direction = in.readInt();
        this.price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.channelId);
        dest.writeInt(this.direction);
        // Any field added or reordered here needs the same change in the Parcel constructor;
        // otherwise every field after it is read from the wrong position.
        dest.writeString(this.price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LivingTradeOperateMsg> CREATOR = new Parcelable.Creator<LivingTradeOperateMsg>() {
        @Override
        public LivingTradeOperateMsg createFromParcel(Parcel source) {
            return new LivingTradeOperateMsg(source);
        }

        @Override
        public LivingTradeOperateMsg[] newArray(int size) {
            return new LivingTradeOperateMsg[size];
        }
    };
}
