package org.veltarel.finance.bean;

/**
 * 类名：QuotesStockType
 *
 * 描述：判断股票行情类型
 */

public class QuotesStockType {
    //所有非股票行情默认为0
    public static final int CH = 0;
    //上证
    public static final int SH = 1;
    //深证
    public static final int ZD = 2;
    //个股
    public static final int STOCK_SINGLE = 3;
    //行业板块、概念板块和地域板块
    public static final int STOCK_PLATE = 4;
    //指数
    public static final int STOCK_INDEX = 5;
}
