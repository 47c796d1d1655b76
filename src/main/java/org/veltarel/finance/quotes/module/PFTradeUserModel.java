/*
 * One record made of a dateX string and two doubles, userRightY and profitLossY.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * <p>
 * 假盘个人中心model
 */
public class PFTradeUserModel extends BaseRespModel {

    public String dateX;

    public double userRightY;
    public double profitLossY;


}
