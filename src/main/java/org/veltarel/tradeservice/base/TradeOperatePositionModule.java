/*
 * Parcelable holder for a position being operated on. It carries contract identity, prices,
 * amounts, the selected ids and an optional TradeOrderConfigModule between screens. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances from that stream. Any new field must therefore sit at the same position in both.
 */
package org.veltarel.tradeservice.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeOperatePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";
    public String agreementName = "";
    public String agreementCode = "";
    public String consultFlat = "";
    /**
     * Defaults to 1.0 rather than 0, a neutral contract multiplier.
     */
    public double amountPerHand = 1.0;
    public double newPrice;
    public String averagePrice = "";
    public String totalAmount = "";
    public String availableAmount = "";
    public int digits = 2;
    /**
     * Shows "--" until a real balance is assigned.
     */
    public String usableBalance = "--";
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with the written list, which
     * comes back null if null was written.
     */
    public ArrayList<String> ids = new ArrayList<>();

    public int operateType;
    /**
     * 是否是平今
     */
    public boolean isCloseTodayPosition;

    public TradeOrderConfigModule configModule;

    public TradeOperatePositionModule() {
    }


    /**
     * Includes every field, with the nested config rendered through its own toString.
     */
    @Override
    public String toString() {
        return "TradeOperatePositionModule{" +
                "qid='" + qid + '\'' +
                ", direct='" + direct + '\'' +
                ", agreementName='" + agreementName + '\'' +
                ", agreementCode='" + agreementCode + '\'' +
                ", consultFlat='" + consultFlat + '\'' +
                ", amountPerHand=" + amountPerHand +
                ", newPrice=" + newPrice +
                ", averagePrice='" + averagePrice + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", availableAmount='" + availableAmount + '\'' +
                ", digits=" + digits +
                ", usableBalance='" + usableBalance + '\'' +
                ", ids=" + ids +
                ", operateType=" + operateType +
                ", isCloseTodayPosition=" + isCloseTodayPosition +
                ", configModule=" + configModule +
                '}';
    }

    /**
     * Reads must mirror writeToParcel field for field; a single mismatch shifts every later value.
     */
    protected TradeOperatePositionModule(Parcel in) {
        qid = in.readString();
        direct = in.readString();
        agreementName = in.readString();
        agreementCode = in.readString();
        consultFlat = in.readString();
        amountPerHand = in.readDouble();
        newPrice = in.readDouble();
        averagePrice = in.readString();
        totalAmount = in.readString();
        availableAmount = in.readString();
        digits = in.readInt();
        usableBalance = in.readString();
        ids = in.createStringArrayList();

        operateType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // as true.
        isCloseTodayPosition = in.readByte() != 0;
        // The config's class loader is passed so the nested Parcelable can be found; a config
        // written as null reads back as null.
        configModule = in.readParcelable(TradeOrderConfigModule.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(direct);
        dest.writeString(agreementName);
        dest.writeString(agreementCode);
        dest.writeString(consultFlat);
        dest.writeDouble(amountPerHand);
        dest.writeDouble(newPrice);
        dest.writeString(averagePrice);
        dest.writeString(totalAmount);
        dest.writeString(availableAmount);
        dest.writeInt(digits);
        dest.writeString(usableBalance);
        dest.writeStringList(ids);

        dest.writeInt(operateType);
        dest.writeByte((byte) (isCloseTodayPosition ? 1 : 0));
        dest.writeParcelable(configModule, flags);
    }

    /**
     * Used by the platform to rebuild single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<TradeOperatePositionModule> CREATOR = new Parcelable.Creator<TradeOperatePositionModule>() {
        @Override
        public TradeOperatePositionModule createFromParcel(Parcel in) {
            return new TradeOperatePositionModule(in);
        }

        @Override
        public TradeOperatePositionModule[] newArray(int size) {
            return new TradeOperatePositionModule[size];
        }
    };
}
