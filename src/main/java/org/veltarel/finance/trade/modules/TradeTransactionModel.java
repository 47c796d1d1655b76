/*
 * Holds one quote snapshot as price strings with a digits precision, min and max price ranges, buy
 * and sell level lists, account figures such as margin, and a falg code naming the kind of
 * refresh.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * "mp":"438970.00",//市价
 * digits 小数点
 */
public class TradeTransactionModel extends BaseModel {

    /**
     * 0  正常盘口刷新数据
     * 1  商品状态刷新
     * 2  浮动信息刷新
     */
    public int falg;
    public int digits = -1;
    public String mp = "";
    /**
     * These start as "0" rather than null, so each holds a number string even before any value is
     * set.
     */
    public String buy = "0", last_close = "0", open = "0", sell = "0", nowPrice = "0", low = "0", top = "0";
    public PriceRange dprange, dkrange, kkrange, kprange;
    //将传递过来的数据转换为map或者pair，供给页面刷新使用
    public ArrayList<CurFloatPrice> sellPair, buyPair;
    public String time = "", color = "", name = "", market = "", market_desc = "";
    public long updatetime;
    /**
     * Starts as an empty list, while sellPair and buyPair stay null until assigned.
     */
    public ArrayList<CurFloatPrice> boa = new ArrayList<>();
    public String priceBuyOne = "0";
    public String priceSellOne = "0";
    public String limitUp = "0";
    public String limitDown = "0";
    public double enable_money, margin, tmp_rate;
    public int bqty, sqty;
    public boolean needToastTips;

    public static class PriceRange {
        public String min = "0";
        public String max = "0";
    }

    public double getMarginDouble() {
        return margin;
    }

    /**
     * 转换后的 currentActualFloat
     */
    public static class CurFloatPrice {
        //1 当前实际浮动交易 2 锁仓
        public String desc = "";
        //protocol 1-20
        //protect 0.2-20
        public String type = "";
        public String price = "0";
        public int count;

        //用于辅助展示UI
        public int viewType;

        /**
         * Copies only price and count; desc, type and viewType keep this object's own values.
         */
        public void clone(CurFloatPrice modelClone) {
            price = modelClone.price;
            count = modelClone.count;
        }
    }
}
