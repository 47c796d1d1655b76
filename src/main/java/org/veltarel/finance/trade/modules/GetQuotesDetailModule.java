/*
 * A response model with public fields for the quote, its page flags and linked data, plus nested
 * item models. String fields start as empty strings and int fields as 0, while object and list
 * fields start null, so readers must check those. Only attachedQuoteInfo is private and is read
 * through its getter.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.SeaonDetailModule;

/**
 * 行情详情（quotes/detail）：报价 quotes 以及页面开关、按钮、指标、关联行情等配置
 */
public class GetQuotesDetailModule extends BaseModel {
    public QuotesBean quotes;
    public QuotesBean dominantContract;
    /**
     * Flags such as isCH and isBilateral are strings here, unlike the int need* and is* flags
     * below.
     */
    public String qid = "", exchangeId = "", showCode = "", isCH = "", isBilateral = "";
    public String minPrice = "", tradeNumber = "", needFutureStock = "", tradingUnit = "";
    public int showType, stockType, oneHandWeight, goldTrade, tradeStatus;
    public String gearDisplay = "";
    public int needDYFX, needDKB, needZNFX, needWD, needJJT, needLHB, needFunds, needStockPlate;
    public int isRelevanceVariety, isMainContinuous, isHaveAdvertise, isForecastQuote, isTrade, isUnitConversion;
    public boolean stockOpen;
    public ArrayList<String> exchanges;
    public SeaonDetailModule seasonDetail;
    public ArrayList<GroupTagModule> tags;
    public ArrayList<QuoteIndexList> quoteIndexList;
    public ArrayList<ButtonInfoList> buttonInfoList;
    public ForecastQuoteDetail forecastQuoteDetail;
    public MarketInfo market;
    public TypeInfo type;
    private AttachedQuoteInfo attachedQuoteInfo;

    /**
     * Returns the field itself, which may be null.
     */
    public AttachedQuoteInfo getAttachedQuoteInfo() {
        return attachedQuoteInfo;
    }

    /** 行情指标：code 为指标代码 */
    public static class QuoteIndexList extends BaseModel {
        public String code = "";
        public String indicatorDefaultPeriod = "";
        public int isStandRemind;
    }

    /** 自定义交易按钮 */
    public static class ButtonInfoList extends BaseModel {
        public String name = "";
        public String url = "";
    }

    /** 关联行情 id */
    public static class AttachedQuoteInfo extends BaseModel {
        public List<String> attachedQuote;
    }

    public static class MarketInfo extends BaseModel {
        public String market = "";
    }

    public static class TypeInfo extends BaseModel {
        /**
         * Holds an object whose only field has the same name, so the text is read as
         * name_short.name_short.
         */
        public NameShort name_short;
        public String exchangeCode = "", exchange_name = "", typeName = "", url = "", action = "";
        /**
         * Here type is an int field, unlike the outer class's TypeInfo field of the same name.
         */
        public int tradeable, trade_type, type, isLogin, isPhone;
    }

    public static class NameShort extends BaseModel {
        public String name_short = "";
    }
}
