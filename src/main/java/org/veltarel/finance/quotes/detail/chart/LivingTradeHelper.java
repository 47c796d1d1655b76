/*
 * Takes a trade message from the launching Intent's "LivingTradeMsg" extra and hands it to a
 * callback once. dispatchTradeMsg picks the callback method by channelId. An id of 0 needs a
 * Router lookup that yields a BankChannelType; any other value needs the other Router lookup to
 * give true. Once a callback is given and a message is held, the message is cleared whether or not
 * a callback method ran, so later calls do nothing.
 */
package org.veltarel.finance.quotes.detail.chart;

import android.app.Activity;
import android.content.Intent;

import org.ellalix.router.Router;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.module.LivingTradeOperateMsg;
import org.veltarel.finance.spdb.common.BankChannelType;

/**
 * 处理页面传入的交易消息
 */

public class LivingTradeHelper {

    public interface LivingTradeCallback {
        void onTradeMsg(LivingTradeOperateMsg tradeMsg);
        void onTradeMsgWithSpdb(LivingTradeOperateMsg tradeMsg, BankChannelType channelType);
    }


    private Activity activity;
    private LivingTradeOperateMsg tradeMsg;

    public LivingTradeHelper(Activity activity, Intent intent) {
        this.activity = activity;
        if (intent != null && intent.getParcelableExtra("LivingTradeMsg") != null) {
            tradeMsg = intent.getParcelableExtra("LivingTradeMsg");
        }

    }

    public void dispatchTradeMsg(QuotesBean contract, LivingTradeCallback callback) {
        if (callback == null || tradeMsg == null) {
            return;
        }

        if (tradeMsg.channelId == 0) {
            // The Router result is cast to BankChannelType; a null result skips the callback, but
            // the message is still cleared below.
            BankChannelType channelType = (BankChannelType) Router.getInstance().getActivityClass(620757039, activity);
            if (channelType != null) {
                callback.onTradeMsgWithSpdb(tradeMsg, channelType);
            }
        } else {
            if (isRouterAvailable(contract)) {
                callback.onTradeMsg(tradeMsg);
            }
        }
        tradeMsg = null;
    }


    private boolean isRouterAvailable(QuotesBean contract) {
        return (boolean) Router.getInstance().getActivityClass(671088642, activity);
    }

    public LivingTradeOperateMsg getTradeMsg() {
        return tradeMsg;
    }
}
