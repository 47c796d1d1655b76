/*
 * Plain order-submission record whose public fields the caller sets before sending; OPT_KC and
 * OPT_PC are the "0" and "1" codes for opening and closing.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 交易提交默认委托对象
 */

public class CommonTradeCommitModel extends BaseModel {
    /**
     * 开仓
     */
    public static final String OPT_KC = "0";
    /**
     * 平仓
     */
    public static final String OPT_PC = "1";

    /**
     * Some fields default to empty strings, while others such as loss, profit, isFloat and
     * entrustPrice start as null, so readers must handle both.
     */
    public int floatValue;
    public String loss;
    public String profit;
    public String karatEvenFlag = "";
    public String businessWay = "";
    public String isFloat;
    /**
     * 手数
     */
    public String volume = "";
    /**
     * 委托价格
     */
    public String entrustPrice;
    /**
     * 委托合约数量
     */
    public String entrustAmount;
    /**
     * 品种名称
     */
    public String name = "";
    /**
     * 合同编号
     */
    public String agreementNo;
    /**
     * 可用余额
     */
    public String realEnableAmount = "";
    /**
     * 是否永久有效
     */
    public String isAlwaysValid = "";
    public String floatingPoint;
    public String contingentCondition = "";


}
