/*
 * Base presenter that picks a displayable price from the first level of a QuotesBean order book,
 * using the application object as context.
 */
package org.veltarel.tradeservice.base;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 交易报价更新Presenter基类
 */
public abstract class BaseTradeQuotePresenter extends BasePresenter<TradeQuoteView, BaseRespModel> {
    protected BaseTradeQuotePresenter() {
        super(AppContext.getApplication());
    }

    /**
     * 获取报价
     *
     * @param type 0、3、5 取卖盘第一档价格，1、2、4 取买盘第一档价格
     * @return 报价，无数据时返回空字符串
     */
    public String getQuotePrice(QuotesBean quotesBean, int type) {
        // Any exception, such as a null bean, a null side list or an empty list, falls through to
        // the catch and yields an empty string.
        try {
            switch (type) {
                case 0:
                case 3:
                case 5:
                    // Example: type 3 with sellPair holding one level priced "12.5" returns
                    // "12.5".
                    return quotesBean.sellPair.get(0).price;
                case 1:
                case 2:
                case 4:
                    return quotesBean.buyPair.get(0).price;
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
