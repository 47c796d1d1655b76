/*
 * Carries the arguments for a trade pop-up window: a quote, direction, order type, count and
 * percent, plus display flags. Callers fill a TradePopWindowArgumentBuilder through chained
 * setters and then call build(), which passes the builder to the constructor. The constructor
 * copies every builder field into the matching public field of the new argument. Fields the caller
 * never sets keep Java defaults or the builder's false initializers.
 */
package org.veltarel.tradeservice.model;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;

public class TradePopWindowArgument extends BaseModel {
    public QuotesBean quotesBean;
    public int operateDirection;
    public String count;
    public boolean isNeedShowSuccessDialog;
    public String percent;
    public int orderType;
    /**
     * These initializers run before the constructor body, which then overwrites them with the
     * builder's values.
     */
    public boolean isFromContinuousContract = false;
    public boolean isShowBigTitle = false;
    public boolean isShowMain = false;

    /**
     * Mutable builder whose setters each store one value and return the same builder, so calls
     * chain, e.g. new TradePopWindowArgumentBuilder().setOrderType(1).setShowMain(true).build().
     */
    public static class TradePopWindowArgumentBuilder {
        public QuotesBean quotesBean;
        public int operateDirection;
        public String count;
        public boolean isNeedShowSuccessDialog = false;
        public String percent;
        public int orderType;
        public boolean isFromContinuousContract = false;
        public boolean isShowBigTitle = false;
        public boolean isShowMain = false;

        public TradePopWindowArgumentBuilder() {
        }

        public TradePopWindowArgumentBuilder setQuotesBean(QuotesBean quotesBean) {
            this.quotesBean = quotesBean;
            return this;
        }

        public TradePopWindowArgumentBuilder setOperateDirection(int operateDirection) {
            this.operateDirection = operateDirection;
            return this;
        }

        public TradePopWindowArgumentBuilder setNeedShowSuccessDialog(boolean needShowSuccessDialog) {
            isNeedShowSuccessDialog = needShowSuccessDialog;
            return this;
        }

        public TradePopWindowArgumentBuilder setPercent(String percent) {
            this.percent = percent;
            return this;
        }

        public TradePopWindowArgumentBuilder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public TradePopWindowArgumentBuilder setFromContinuousContract(boolean isFromContinuousContract) {
            this.isFromContinuousContract = isFromContinuousContract;
            return this;
        }

        public TradePopWindowArgumentBuilder setShowBigTitle(boolean showBigTitle) {
            isShowBigTitle = showBigTitle;
            return this;
        }

        public TradePopWindowArgumentBuilder setShowMain(boolean showMain) {
            isShowMain = showMain;
            return this;
        }

        /**
         * Each call creates a new argument from the builder's current values, so one builder can
         * produce several arguments with different settings between calls.
         */
        public TradePopWindowArgument build() {
            return new TradePopWindowArgument(this);
        }
    }

    /**
     * Reference fields such as quotesBean are assigned rather than cloned, so the argument and the
     * builder point at the same QuotesBean object.
     */
    public TradePopWindowArgument(TradePopWindowArgumentBuilder builder) {
        quotesBean = builder.quotesBean;
        operateDirection = builder.operateDirection;
        count = builder.count;
        isNeedShowSuccessDialog = builder.isNeedShowSuccessDialog;
        percent = builder.percent;
        orderType = builder.orderType;
        isFromContinuousContract = builder.isFromContinuousContract;
        isShowBigTitle = builder.isShowBigTitle;
        isShowMain = builder.isShowMain;
    }
}
