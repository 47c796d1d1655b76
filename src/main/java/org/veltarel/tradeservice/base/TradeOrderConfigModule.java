/*
 * Parcelable order configuration holding percentages, held buy and sell volumes, the minimum price
 * unit, digits, the contract multiplier and available amounts. The base model's parcel data comes
 * first, written by super.writeToParcel and read by super(in). This class's fields follow in one
 * fixed order, so the writing and reading sides must change together.
 */
package org.veltarel.tradeservice.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeOrderConfigModule extends BaseModel {
    public String percent = "";
    public String rangePercent = "";
    public int buyHoldVolume;
    public int saleHoldVolume;
    /**
     * Until the config is filled, the defaults are a minUnit of "0.01", 0 digits and a multiplier
     * of 1.0.
     */
    public String minUnit = "0.01";
    public int digits = 0;
    public double amountPerHand = 1.0;
    public String realEnableAmount = "";
    public String usableVolume = "";
    public String availableFund = "";

    public TradeOrderConfigModule() {
    }

    @Override
    public String toString() {
        return "TradeOrderConfigModule{" +
                "percent='" + percent + '\'' +
                ", rangePercent='" + rangePercent + '\'' +
                ", buyHoldVolume=" + buyHoldVolume +
                ", saleHoldVolume=" + saleHoldVolume +
                ", minUnit='" + minUnit + '\'' +
                ", digits=" + digits +
                ", amountPerHand=" + amountPerHand +
                ", realEnableAmount='" + realEnableAmount + '\'' +
                ", usableVolume='" + usableVolume + '\'' +
                '}';
    }

    protected TradeOrderConfigModule(Parcel in) {
        // Must stay first, because writeToParcel writes the base part before these fields.
        super(in);
        percent = in.readString();
        rangePercent = in.readString();
        buyHoldVolume = in.readInt();
        saleHoldVolume = in.readInt();
        minUnit = in.readString();
        digits = in.readInt();
        // Read as a double between the ints and the trailing strings; the type must match the
        // write as strictly as the order does.
        amountPerHand = in.readDouble();
        realEnableAmount = in.readString();
        usableVolume = in.readString();
        availableFund = in.readString();
    }

    /**
     * Lets readParcelable in TradeOperatePositionModule rebuild the nested config.
     */
    public static final Parcelable.Creator<TradeOrderConfigModule> CREATOR = new Parcelable.Creator<TradeOrderConfigModule>() {
        @Override
        public TradeOrderConfigModule createFromParcel(Parcel in) {
            return new TradeOrderConfigModule(in);
        }

        @Override
        public TradeOrderConfigModule[] newArray(int size) {
            return new TradeOrderConfigModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base part first matches super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(percent);
        dest.writeString(rangePercent);
        dest.writeInt(buyHoldVolume);
        dest.writeInt(saleHoldVolume);
        dest.writeString(minUnit);
        dest.writeInt(digits);
        dest.writeDouble(amountPerHand);
        dest.writeString(realEnableAmount);
        dest.writeString(usableVolume);
        dest.writeString(availableFund);
    }
}
