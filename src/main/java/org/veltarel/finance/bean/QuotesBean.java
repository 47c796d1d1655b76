/*
 * Holds one instrument's quote as server text plus integer flags, and turns prices into numbers
 * only when asked. Each getDouble getter passes its string to parse, which strips percent signs
 * and commas and yields 0 for null or unparseable text. The clone methods merge another quote into
 * this one in layers: cloneBean copies the live prices, depth pairs and update time, and
 * cloneOtherBean copies identity and section flags. cloneCachBean and cloneFloatBean combine them.
 * Parcelling writes the whole object as one JSON string through the shared Gson, and CREATOR reads
 * it back the same way.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.view.View;

import java.util.ArrayList;

import org.ellalix.toast.GsonHolder;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * One instrument's quote: identity, prices (as the server's text), the depth pairs and the flags
 * the detail response adds. Prices stay text; the getDouble* getters parse them, 0 when empty.
 */
public class QuotesBean extends BaseModel {

    public enum QuoteType {NORMAL, STOCK}

    /**
     * Text fields start as empty strings, so a newly constructed bean holds no null text in them;
     * getters return whatever JSON later put there.
     */
    public String id = "", qid = "", name = "", code = "", tname = "", name_short = "";
    public String nowPrice = "", buy = "", sell = "", open = "", top = "", low = "";
    public String lastClose = "", settlementPrice = "", upPrice = "", downPrice = "";
    public String marginString = "", marginPercent = "", mp = "";
    public String dealVol = "", dealMoney = "", holdNum = "", trueHoldNum = "", dayIncrHoldNum = "";
    public String limitUp = "", limitDown = "", minPrice = "", latestFiveDayMp = "", yearToday = "", monthToday = "";
    public String max52Price = "", min52Price = "", maxHistoryPrice = "", minHistoryPrice = "";
    public String maxYearPrice = "", minYearPrice = "", spread = "", incRange = "";
    public String totalMarketValue = "", totalEquity = "", circulationValue = "", circulationStockValue = "";
    public String peRatioTTM = "", peRatioStatic = "", peRatioDynamic = "", pbRatio = "", turnoverRate = "";
    public String quantityRelativeRatio = "", theCommittee = "", rose = "", fall = "", flat = "";
    public String showCode = "", exchangeId = "", exchangeCode = "", exchange_name = "", typeName = "";
    public String market = "", url = "", action = "", tradeNumber = "", needFutureStock = "";
    /**
     * isStock alone has no initial value and starts null; getQuoteType still reads that as NORMAL
     * because equals is called on the literal.
     */
    public String isStock, isCH = "", isBilateral = "";
    public String timestamp = "", pointStr = "", floatOffset = "", remark = "", remind_id = "";
    public long updatetime;
    public int digits, showType, stockType, oneHandWeight, trade_type, type, tradeable, isLogin, isPhone;
    public int hasDefer, hasBBR, hasAnalysis, hasTradeLayout, goldTrade;
    public String gearDisplay = "";
    public int needJJT, needLHB, needFunds, needStockPlate, isRelevanceVariety;
    public int isDominantContract, isMainContinuous, compare, sellOrBuy, pktype;
    public boolean stockOpen, checked;
    /**
     * Holds an Android View visibility constant and starts hidden as GONE.
     */
    public int remindIsVisible = View.GONE;
    public QuotesBean dominantContract;
    public SeaonDetailModule seasonDetail;
    public ArrayList<String> exchanges;
    public ArrayList<GetQuotesDetailModule.QuoteIndexList> quoteIndexList;
    public ArrayList<GetQuotesDetailModule.ButtonInfoList> buttonInfoList;
    /**
     * cloneBean copies sellPair and buyPair by reference, so two beans share the same lists
     * afterwards. boa and zdboa start empty, and no clone method here copies them.
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> sellPair, buyPair;
    public ArrayList<TradeTransactionModel.CurFloatPrice> boa = new ArrayList<>();
    public ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = new ArrayList<>();

    /**
     * Gson builds instances through this no-argument constructor, so fields missing from the JSON
     * keep the initial values above.
     */
    public QuotesBean() {
    }

    /**
     * Strips every percent sign and comma, then trims and parses. For example "1,234.5%" becomes
     * "1234.5" and gives 1234.5, while "-" throws inside parseDouble and gives 0. A real zero
     * price and missing text therefore both come back as 0.
     */
    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Commas are removed wherever they stand, so "12,5" is read as 125, not 12.5.
            return Double.parseDouble(value.replace("%", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the exact text "1" selects STOCK; "0", null or any other value gives NORMAL.
     */
    public QuoteType getQuoteType() {
        return "1".equals(isStock) ? QuoteType.STOCK : QuoteType.NORMAL;
    }

    /** Last close, or for a Chinese futures quote (isCH "1") the settlement price when it is set. */
    public double getDoubleLastCloseOrSettlementPrice() {
        // Because parse turns an unset settlement price into 0, a zero settlement falls back to
        // last close. With isCH "1", settlementPrice "" and lastClose "3500" the result is 3500;
        // with settlementPrice "3520" it is 3520. When isCH is not "1", the result is always last
        // close.
        if ("1".equals(isCH) && getDoubleSettlementPrice() != 0) {
            return getDoubleSettlementPrice();
        }
        return getDoubleLastClose();
    }

    /**
     * Each numeric getter re-parses its field on every call and caches nothing, so a field changed
     * by a clone method shows up on the next call.
     */
    public double getDoubleNowPrice() { return parse(nowPrice); }
    public double getDoubleBuy() { return parse(buy); }
    public double getDoubleSell() { return parse(sell); }
    public double getDoubleOpen() { return parse(open); }
    public double getDoubleTop() { return parse(top); }
    public double getDoubleLow() { return parse(low); }
    public double getDoubleLastClose() { return parse(lastClose); }
    public double getDoubleSettlementPrice() { return parse(settlementPrice); }
    public double getDoubleDealVolume() { return parse(dealVol); }
    public double getDoubleDealMoney() { return parse(dealMoney); }
    public double getMarginDouble() { return parse(marginString); }
    public double getMarginPercentDouble() { return parse(marginPercent); }
    /**
     * Reads pointStr; no numeric point field is kept.
     */
    public double getPoint() { return parse(pointStr); }
    public double getDoubleFloatOffset() { return parse(floatOffset); }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTname() { return tname; }
    public void setTname(String tname) { this.tname = tname; }
    public String getNowPrice() { return nowPrice; }
    public void setNowPrice(String nowPrice) { this.nowPrice = nowPrice; }
    public String getBuy() { return buy; }
    public void setBuy(String buy) { this.buy = buy; }
    public String getSell() { return sell; }
    public void setSell(String sell) { this.sell = sell; }
    public String getOpen() { return open; }
    public String getTop() { return top; }
    public String getLow() { return low; }
    public String getLastClose() { return lastClose; }
    public void setLastClose(String lastClose) { this.lastClose = lastClose; }
    public String getSettlementPrice() { return settlementPrice; }
    public String getUpPrice() { return upPrice; }
    public String getDownPrice() { return downPrice; }
    public String getMarginString() { return marginString; }
    public String getMarginPercent() { return marginPercent; }
    public void setMarginPercent(String marginPercent) { this.marginPercent = marginPercent; }
    public String getDealVol() { return dealVol; }
    public String getDealMoney() { return dealMoney; }
    public String getTrueHoldNum() { return trueHoldNum; }
    public String getDayIncrHoldNum() { return dayIncrHoldNum; }
    public String getMax52Price() { return max52Price; }
    public String getMin52Price() { return min52Price; }
    public String getMaxHistoryPrice() { return maxHistoryPrice; }
    public String getMinHistoryPrice() { return minHistoryPrice; }
    public String getMaxYearPrice() { return maxYearPrice; }
    public String getMinYearPrice() { return minYearPrice; }
    public String getSpread() { return spread; }
    public String getIncRange() { return incRange; }
    public String getTotalMarketValue() { return totalMarketValue; }
    public String getTotalEquity() { return totalEquity; }
    public String getCirculationValue() { return circulationValue; }
    public String getCirculationStockValue() { return circulationStockValue; }
    public String getPeRatioTTM() { return peRatioTTM; }
    public String getPeRatioStatic() { return peRatioStatic; }
    public String getPeRatioDynamic() { return peRatioDynamic; }
    public String getPbRatio() { return pbRatio; }
    public String getTurnoverRate() { return turnoverRate; }
    public String getQuantityRelativeRatio() { return quantityRelativeRatio; }
    public String getTheCommittee() { return theCommittee; }
    public String getRose() { return rose; }
    public String getFall() { return fall; }
    public String getFlat() { return flat; }
    public String getShowCode() { return showCode; }
    public void setShowCode(String showCode) { this.showCode = showCode; }
    public String getExchangeId() { return exchangeId; }
    public String getIsStock() { return isStock; }
    public String getIsCH() { return isCH; }
    public void setIsCH(String isCH) { this.isCH = isCH; }
    public String getIsBilateral() { return isBilateral; }
    public void setIsBilateral(String isBilateral) { this.isBilateral = isBilateral; }
    public int getStockType() { return stockType; }
    public void setStockType(int stockType) { this.stockType = stockType; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getPointStr() { return pointStr; }
    public void setPointStr(String pointStr) { this.pointStr = pointStr; }
    public String getFloatOffset() { return floatOffset; }
    public void setFloatOffset(String floatOffset) { this.floatOffset = floatOffset; }
    public int getCompare() { return compare; }
    public void setCompare(int compare) { this.compare = compare; }
    public int getSellOrBuy() { return sellOrBuy; }
    public void setSellOrBuy(int sellOrBuy) { this.sellOrBuy = sellOrBuy; }

    /** Takes the detail response's tab flags (plate and funds tabs). */
    public void setStockTabParams(GetQuotesDetailModule module) {
        // Only these two flags are taken from the module; needJJT, needLHB and the other need
        // flags keep their current values.
        needStockPlate = module.needStockPlate;
        needFunds = module.needFunds;
    }

    /** Copies the live price fields and the time of another quote (a newer detail response). */
    public void cloneBean(QuotesBean o) {
        // Overwrites this quote's live fields with the other quote's, including empty strings.
        // Nested lists are shared, not copied.
        nowPrice = o.nowPrice;
        buy = o.buy;
        sell = o.sell;
        open = o.open;
        top = o.top;
        low = o.low;
        lastClose = o.lastClose;
        settlementPrice = o.settlementPrice;
        marginString = o.marginString;
        marginPercent = o.marginPercent;
        mp = o.mp;
        dealVol = o.dealVol;
        dealMoney = o.dealMoney;
        holdNum = o.holdNum;
        trueHoldNum = o.trueHoldNum;
        sellPair = o.sellPair;
        buyPair = o.buyPair;
        updatetime = o.updatetime;
    }

    /** A TCP push carries the same live fields. */
    public void cloneTcpBean(QuotesBean o) {
        // Delegates entirely to cloneBean, so changing cloneBean changes what a push updates too.
        cloneBean(o);
    }

    /** Copies the descriptive fields and the detail's section flags, not the live prices or their time. */
    public void cloneOtherBean(QuotesBean o) {
        // Leaves prices, depth pairs and updatetime alone, so it can refresh the description
        // without replacing newer live data.
        id = o.id;
        name = o.name;
        code = o.code;
        tname = o.tname;
        digits = o.digits;
        isStock = o.isStock;
        isCH = o.isCH;
        isBilateral = o.isBilateral;
        exchangeId = o.exchangeId;
        showCode = o.showCode;
        showType = o.showType;
        stockType = o.stockType;
        upPrice = o.upPrice;
        downPrice = o.downPrice;
        limitUp = o.limitUp;
        limitDown = o.limitDown;
        minPrice = o.minPrice;
        oneHandWeight = o.oneHandWeight;
        isDominantContract = o.isDominantContract;
        hasDefer = o.hasDefer;
        hasBBR = o.hasBBR;
        hasAnalysis = o.hasAnalysis;
        hasTradeLayout = o.hasTradeLayout;
    }

    /** Everything the quote cache keeps: the descriptive and the live fields. */
    public void cloneCachBean(QuotesBean o) {
        // The two field sets do not overlap, so running cloneOtherBean before cloneBean does not
        // change the result.
        cloneOtherBean(o);
        cloneBean(o);
    }

    /** What a favourite keeps: identity and the last known prices. */
    public void cloneFloatBean(QuotesBean o) {
        // Copies only part of the identity: isCH, showCode and the section flags stay as they
        // were. getDoubleLastCloseOrSettlementPrice on this bean therefore uses its own isCH, not
        // o's.
        id = o.id;
        name = o.name;
        code = o.code;
        tname = o.tname;
        digits = o.digits;
        isStock = o.isStock;
        exchangeId = o.exchangeId;
        cloneBean(o);
    }

    /** The bean travels as its JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ignores flags and writes the whole object, nested dominantContract and lists included,
        // as one string. createFromParcel must read exactly one string to match.
        dest.writeString(GsonHolder.getGson().toJson(this));
    }

    public static final Creator<QuotesBean> CREATOR = new Creator<QuotesBean>() {
        @Override
        public QuotesBean createFromParcel(Parcel in) {
            // Rebuilds a new bean from that JSON. The result is a separate object, not the
            // instance that was written.
            return GsonHolder.getGson().fromJson(in.readString(), QuotesBean.class);
        }

        @Override
        public QuotesBean[] newArray(int size) {
            return new QuotesBean[size];
        }
    };
}
