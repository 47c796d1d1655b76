/*
 * Turns a QuotesBean into display strings for a contract detail screen. bindQuote copies each main
 * price and replaces an empty or zero value with "--". It sets marginState from the sign of the
 * quote's margin, copies the remaining figures as given, and then calls bindExtraQuote for
 * stock-style fields such as market value and P/E ratios. reset puts most price fields back to
 * "--". The getters for the extra fields turn empty values into "--", and the double getters parse
 * the stored strings for arithmetic in getChangeValue.
 */
package org.veltarel.finance.quotes.detail.module;

import android.text.TextUtils;

import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 合约详情界面model
 */
public class QuoteDetailModel {
    public String name = "";
    public String shortName = "";
    public String marginPercent;//保证金比例
    public String symbol = "";
    public String market = "";
    /**
     * Starts at "0", so getMarginValue parses to 0 until bindQuote copies quote.marginString in.
     */
    public String marginText = "0";
    public String lastClose = "0.00";
    public String openPrice = "0.00";
    public String settlementPrice = "0.0";
    public String holdNum = "0";
    public String buyPrice = "0.00";
    public String sellPrice = "0.00";
    public String nowPrice = "0.00";
    public String highPrice = "0.00";
    public String lowPrice = "0.00";
    public String limitUp = "0.00";
    public String limitDown = "0.00";
    /**
     * Stays -1 until bindQuote copies the quote's digit count.
     */
    public int digits = -1;
    public String max52WeekPrice = "0.00";
    public String min52WeekPrice = "0.00";
    public String upPrice = "0.00";
    public String downPrice = "0.00";
    public String dealVol = "0.00";
    public String dealMoney = "0.00";
    public String maxHistoryPrice = "0.00";
    public String minHistoryPrice = "0.00";
    public String trueHoldNum = "";
    public String maxYearPrice = "0.00";
    public String minYearPrice = "0.00";
    public String spread = "";
    public String incRange = "";
    public String dayIncrHoldNum = "";//增仓（日）
    public String yearToday = "";
    public String monthToday = "";
    public String isCH = "";
    public String changeRate;
    /**
     * Raw open text copied by bindExtraQuote. It is kept apart from openPrice, which has already
     * had "--" substituted, and stays null until the first bind.
     */
    private String openPriceText;

    public String getHighPrice() {
        return highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getDealVol() {
        return dealVol;
    }

    public String getIncRange() {
        return incRange;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public String getLastClose() {
        return lastClose;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public String getMax52WeekPrice() {
        return max52WeekPrice;
    }

    public String getMin52WeekPrice() {
        return min52WeekPrice;
    }


    public String getMaxHistoryPrice() {
        return maxHistoryPrice;
    }

    public String getMinHistoryPrice() {
        return minHistoryPrice;
    }

    /**
     * Parses marginText with SafeNumber. bindQuote fills marginText from quote.marginString.
     */
    public double getMarginValue() {
        return SafeNumber.parseDoubleSafe(marginText);
    }

    /**
     * settlementPrice, nowPrice and lastClose can hold "--" after bindQuote or reset, so for that
     * text these getters return whatever parseDoubleClean yields.
     */
    public double getSettlementValue() {
        return NumberUtils.parseDoubleClean(settlementPrice);
    }

    public double getNowPriceValue() {
        return NumberUtils.parseDoubleClean(nowPrice);
    }

    public double getLastCloseValue() {
        return NumberUtils.parseDoubleClean(lastClose);
    }

    /**
     * Subtracts the margin value from the current price; for example, a now price of 105.5 with a
     * margin of 1.5 gives 104.0.
     */
    public double getChangeValue() {
        double changeValue = getNowPriceValue() - getMarginValue();
        if (changeValue == 0) { // 差值为0时依次取结算价、昨收
            // A fallback is taken only when it is nonzero: with settlement 0 and last close 3120
            // the result is 3120, and if both are 0 the method returns 0.
            if (getSettlementValue() != 0) {
                changeValue = getSettlementValue();
            } else if (getLastCloseValue() != 0) {
                changeValue = getLastCloseValue();
            }
        }
        return changeValue;
    }

    /**
     * 1 for a positive margin, 2 for a negative one and 3 for zero; set in bindQuote.
     */
    public int marginState;
    public int tradeType;
    public String quoteId;
    public int showType = 0;


    /**
     * quote must not be null, and getMarginPercent must not return null, because replace is called
     * on its result. Every field is overwritten from this one quote, and bindExtraQuote runs at
     * the end.
     */
    public void bindQuote(QuotesBean quote) {
        name = quote.getName();
        shortName = quote.name_short;
        // Strips the percent sign, so "2.35%" is stored as "2.35".
        marginPercent = quote.getMarginPercent().replace("%", "");
        marginText = quote.marginString;
        // 昨收
        if (TextUtils.isEmpty(quote.getLastClose()) || quote.getDoubleLastClose() == 0) {
            // Empty or zero prices become "--": "" or "0" both give "--", while "3120.5" is kept
            // as text. The open, buy, sell, now, high and low branches below follow the same rule.
            lastClose = "--";
        } else {
            lastClose = quote.getLastClose();
        }

        // 今开
        if (TextUtils.isEmpty(quote.getOpen()) || NumberUtils.parseDoubleClean(quote.getOpen()) == 0) {
            // Open and low prices are tested with parseDoubleClean on the text, where the other
            // prices use the quote's double getters; the empty-or-zero rule is the same.
            openPrice = "--";
        } else {
            openPrice = quote.getOpen();
        }

        // 买价
        if (TextUtils.isEmpty(quote.getBuy()) || quote.getDoubleBuy() == 0) {
            buyPrice = "--";
        } else {
            buyPrice = quote.getBuy();
        }

        // 卖价
        if (TextUtils.isEmpty(quote.getSell()) || quote.getDoubleSell() == 0) {
            sellPrice = "--";
        } else {
            sellPrice = quote.getSell();
        }

        // 现价
        if (TextUtils.isEmpty(quote.getNowPrice()) || quote.getDoubleNowPrice() == 0) {
            nowPrice = "--";
        } else {
            nowPrice = quote.getNowPrice();
        }

        // 最高价
        if (TextUtils.isEmpty(quote.getTop()) || quote.getDoubleTop() == 0) {
            highPrice = "--";
        } else {
            highPrice = quote.getTop();
        }

        // 最低价
        if (TextUtils.isEmpty(quote.getLow()) || NumberUtils.parseDoubleClean(quote.getLow()) == 0) {
            lowPrice = "--";
        } else {
            lowPrice = quote.getLow();
        }
        // Market, trade type and the limit prices are copied without the "--" check, so they hold
        // whatever the quote carries, including null or empty.
        market = quote.market;
        tradeType = quote.trade_type;
        limitDown = quote.limitDown;
        limitUp = quote.limitUp;

        // Hold count is tested with SafeNumber, but the same empty-or-zero rule applies, so "0"
        // shows as "--".
        if (TextUtils.isEmpty(quote.holdNum) || SafeNumber.parseDoubleSafe(quote.holdNum) == 0) {
            holdNum = "--";
        } else {
            holdNum = quote.holdNum;
        }

        digits = quote.digits;
        // Copied unchanged; getSettlementValue parses it later when getChangeValue needs a
        // fallback.
        settlementPrice = quote.getSettlementPrice();

        // getMarginDouble is evaluated separately for each test, and a margin of exactly 0 (an
        // unchanged quote) falls through to state 3.
        if (quote.getMarginDouble() > 0) {// 涨
            marginState = 1;
        } else if (quote.getMarginDouble() < 0) {// 跌
            marginState = 2;
        } else {
            marginState = 3;
        }

        // From here on, the 52-week, history, year, spread and range figures are copied without
        // substitution, so their getters return them exactly as the quote holds them.
        max52WeekPrice = quote.getMax52Price();
        min52WeekPrice = quote.getMin52Price();
        upPrice = quote.getUpPrice();
        downPrice = quote.getDownPrice();
        downPrice = quote.getDownPrice();
        dealMoney = quote.getDealMoney();
        dealVol = quote.getDealVol();
        maxHistoryPrice = quote.getMaxHistoryPrice();
        minHistoryPrice = quote.getMinHistoryPrice();
        trueHoldNum = quote.getTrueHoldNum();
        maxYearPrice = quote.getMaxYearPrice();
        minYearPrice = quote.getMinYearPrice();
        spread = quote.getSpread();
        incRange = quote.getIncRange();
        isCH = quote.getIsCH();
        showType = quote.showType;
        dayIncrHoldNum = quote.getDayIncrHoldNum();
        quoteId = quote.id;
        yearToday = quote.yearToday;
        monthToday = quote.monthToday;
        // Runs last, so the stock-style fields are refreshed from the same quote within the same
        // call.
        bindExtraQuote(quote);
    }

    /**
     * These start at "--" and are replaced only by bindExtraQuote, which may store empty or null
     * values; that is why most of their getters check again.
     */
    private String totalMarketValue = "--";
    private String totalEquity = "--";
    private String circulationValue = "--";
    private String circulationStockValue = "--";
    private String peRatioTtm = "--";
    private String peRatioStatic = "--";
    private String peRatioDynamic = "--";
    private String pbRatio = "--";
    private String turnoverRate = "--";
    private String quantityRelativeRatio = "--";
    private String theCommittee = "--";
    private String rose = "--";
    private String fall = "--";
    private String flat = "--";
    private String showCode = "--";

    /**
     * Private and called only from bindQuote, so these fields keep their defaults until the first
     * bind and are never cleared by reset.
     */
    private void bindExtraQuote(QuotesBean quote) {
        totalMarketValue = quote.getTotalMarketValue();
        totalEquity = quote.getTotalEquity();
        circulationValue = quote.getCirculationValue();
        circulationStockValue = quote.getCirculationStockValue();
        peRatioTtm = quote.getPeRatioTTM();
        peRatioDynamic = quote.getPeRatioDynamic();
        peRatioStatic = quote.getPeRatioStatic();
        pbRatio = quote.getPbRatio();
        turnoverRate = quote.getTurnoverRate();
        quantityRelativeRatio = quote.getQuantityRelativeRatio();
        theCommittee = quote.getTheCommittee();
        rose = quote.getRose();
        fall = quote.getFall();
        flat = quote.getFlat();
        showCode = quote.getShowCode();
        openPriceText = quote.getOpen();
    }

    /**
     * Treats any text that SafeNumber parses as 0 as missing: "0.00" gives "--", while "12.30" is
     * returned unchanged.
     */
    public String getOpenPriceText() {
        if (SafeNumber.parseFloatSafe(openPriceText) == 0) {
            return "--";
        } else {
            return openPriceText;
        }
    }

    /**
     * Sets the price and range fields to "--", marginPercent to "0.00%" and changeRate to "0.00".
     * Names, market, digits, holdNum, settlementPrice, marginText, marginState, the limit prices
     * and the extra stock fields keep their last values until the next bindQuote.
     */
    public void reset() {
        buyPrice = "--";
        marginPercent = "0.00%";
        changeRate = "0.00";
        lastClose = "--";
        openPrice = "--";
        sellPrice = "--";
        nowPrice = "--";
        lowPrice = "--";
        highPrice = "--";
        max52WeekPrice = "--";
        min52WeekPrice = "--";
        upPrice = "--";
        downPrice = "--";
        dealVol = "--";
        dealMoney = "--";
        maxHistoryPrice = "--";
        minHistoryPrice = "--";
        trueHoldNum = "--";
        maxYearPrice = "--";
        minYearPrice = "--";
        spread = "--";
        incRange = "--";
    }

    /**
     * This getter and the similar ones below map a null or empty value to "--" through
     * TextUtils.isEmpty.
     */
    public String getTotalMarketValue() {
        if (TextUtils.isEmpty(totalMarketValue)) return "--";
        return totalMarketValue;
    }

    public String getTotalEquity() {
        if (TextUtils.isEmpty(totalEquity)) return "--";
        return totalEquity;
    }

    public String getCirculationValue() {
        if (TextUtils.isEmpty(circulationValue)) return "--";
        return circulationValue;
    }

    public String getCirculationStockValue() {
        if (TextUtils.isEmpty(circulationStockValue)) return "--";
        return circulationStockValue;
    }

    public String getPeRatioTtm() {
        if (TextUtils.isEmpty(peRatioTtm)) return "--";
        return peRatioTtm;
    }

    public String getPeRatioDynamic() {
        if (TextUtils.isEmpty(peRatioDynamic)) return "--";
        return peRatioDynamic;
    }

    public String getPeRatioStatic() {
        if (TextUtils.isEmpty(peRatioStatic)) return "--";
        return peRatioStatic;
    }

    public String getPbRatio() {
        if (TextUtils.isEmpty(pbRatio)) return "--";
        return pbRatio;
    }

    /**
     * Returns the stored value as it is, without the "--" fallback used by most of the other
     * getters.
     */
    public String getTurnoverRate() {
        return turnoverRate;
    }

    /**
     * Uses a numeric test rather than an emptiness test, so "0" and "0.00" also become "--", while
     * "1.25" is returned as it is.
     */
    public String getQuantityRelativeRatio() {
        if (SafeNumber.parseFloatSafe(quantityRelativeRatio) == 0) {
            return "--";
        } else {
            return quantityRelativeRatio;
        }
    }

    public String getTheCommittee() {
        return theCommittee;
    }

    public String getRose() {
        if (TextUtils.isEmpty(rose)) return "--";
        return rose;
    }

    public String getFall() {
        if (TextUtils.isEmpty(fall)) return "--";
        return fall;
    }

    public String getFlat() {
        if (TextUtils.isEmpty(flat)) return "--";
        return flat;
    }
}
