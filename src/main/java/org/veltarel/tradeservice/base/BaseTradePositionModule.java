/*
 * Abstract holding record for one contract, which subclasses fill from position data. It fixes the
 * accessors a trade screen reads: buy and sell volumes, frozen volumes, today's volume, average
 * prices as text and double, contract multiplier and latest price. Two setters let the latest
 * price and its consultFlat be updated after the record is built. digits and closeTodayStatus are
 * plain public fields with defaults of 2 and an empty string.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 交易持仓数据基类
 */

public abstract class BaseTradePositionModule extends BaseModel {

    /**
     * 类型
     */
    public int itemType;

    /**
     * 是否是买方
     */
    public boolean isbuy;
    /**
     * 保留小数点位数，默认为2
     */
    public int digits = 2;

    /**
     * 平今状态，"1"表示支持平今
     */
    public String closeTodayStatus = "";

    /**
     * 获取当前合约是否支持平今标志
     */
    public boolean isSupportCloseTodayPosition(){
        // Comparing from the literal makes a null closeTodayStatus return false instead of
        // throwing; the empty default, or any value other than exactly "1", also gives false.
        return "1".equals(closeTodayStatus);
    }

    /**
     * 获取持仓ID
     */
    public abstract String getQid();

    /**
     * 获取商品名称
     */
    public abstract String getAgreementName();

    /**
     * 获取交易品种的最小单位
     */
    public abstract String getMinUnit();

    /**
     * 获取持仓方向
     */
    public abstract String getDirect();

    /**
     * 获取品种代码
     */
    public abstract String getAgreementCode();

    /**
     * 获取报价对应的品种编号
     */
    public abstract String getConsultFlat();

    /**
     * 获取买方持仓手数
     */
    public abstract int getIntBuyHoldVolume();

    /**
     * 获取卖方持仓手数
     */
    public abstract int getIntSaleHoldVolume();
    /**
     * 获取多仓冻结持仓手数
     */
    public abstract int getIntBuyHoldFreeze();

    /**
     * 获取空仓冻结持仓手数
     */
    public abstract int getIntSaleHoldFreeze();
    /**
     * 获取买方平均建仓点位/价格
     */
    public abstract String getBuyEvenPrice();

    /**
     * 获取卖方平均建仓点位/价格
     */
    public abstract String getSaleEvenPrice();

    /**
     * 获取买方平均建仓点位/价格，double类型
     */
    public abstract double getDoubleBuyEvenPrice();

    /**
     * 获取卖方平均建仓点位/价格 ，double类型
     */
    public abstract double getDoubleSaleEvenPrice();

    /**
     * 获取合约乘数
     */
    public abstract double getDoubleAmountPerHand();

    /**
     * 获取当前最新价格
     *
     * @return 最新价格
     */
    public abstract double getDoubleNewPrice();

    /**
     * 更新最新价格
     *
     * @param newPrice 最新价格
     */
    public abstract void setNewPrice(String newPrice);

    /**
     * 更新最新品种的consultFlat
     */
    public abstract void setConsultFlat(String consultFlat);

    /**
     * 获取持仓可用数量
     */
    public abstract String getRealEnableAmount();



    /**
     * 获取今仓手数
     */
    public abstract int getTodayPosition();

}
