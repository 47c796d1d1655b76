package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.SerializedName;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 行情最新成交
 */
public class TradeRecordModule extends BaseModel {

    public int qid;
    public String id = "", price = "", time = "", nowVol = "", totalVol = "";//成交量
    /**
     * Change in volume since the previous push, not a running total.
     */
    public int diffVol = 0;//与上次推送成交量的差量
    public String positionVol = "";
    /**
     * Gson reads this from the JSON key "realType"; -1 remains when the key is absent.
     */
    @SerializedName("realType")
    public int type = -1;//成交方向	0 - buy 买卖未知   1 - inner 内盘 卖 2 - outter 外盘 买, 这个方向无用
    /**
     * Defaults to true, so a record counts as coming from an http request unless it is set
     * otherwise.
     */
    public boolean isHttp=true;//是否来自于http请求的 行情


    public String buy = "", sell = "";
    //分时图上增加 最后一手买，最后一手卖字段
    public int priceColor;
    /**
     * 0不处理  1最后一手买   2最后一手卖
     */
    public int kind = 0;

    public int detailKind = 0;

    public TradePriceModel tradePriceModel;
    //扩充分时图上十档行情的Module

}
