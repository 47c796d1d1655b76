package org.veltarel.finance.quotes.detail.module;

import com.google.gson.annotations.SerializedName;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeRecordModule extends BaseModel {
    public String id = "";
    public String price = "";//买入价格
    public String time = "";//成交时间
    public String nowVol = "";//当前成交量
    public String buy = "";//买入价格
    public String sell = "";//卖出价格
    /**
     * JSON key realType maps to this field. -1 means no direction was given, as distinct from 0
     * buy and 1 sell.
     */
    @SerializedName("realType")
    public int type = -1;//0和1分别代表买入和卖出，目前来源有websocket和http，所以要区分方向
    public String totalVol = "";//总量
    public String positionVol = "";//持仓量
    /**
     * Defaults to true, so a record counts as http unless marked otherwise.
     */
    public boolean isHttp = true;//http or websocket
    public int priceColor;

    public int qid;//从零取的数据
    public int kind = 0;// 0:最新价颜色 1:买入价颜色 2:卖出价颜色

    public int diffVol = 0;//原持量 - 当前持量，当该值=0时，直接忽略，不显示
    public TradePriceModel tradePriceModel;
    public int detailKind = 0;//0从成交量列表点击，1从交易弹框点击，2股票详情
}
