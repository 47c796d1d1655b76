/*
 * Dialog subclass built on an activity, adding no behavior beyond the base Dialog.
 */
package org.veltarel.tradeservice.widget;

import android.app.Activity;
import android.app.Dialog;

/**
 * 下单确认弹窗（平仓/开仓页持有，随页面创建）
 */
public class TradeOrderDialog extends Dialog {

    public TradeOrderDialog(Activity activity) {
        super(activity);
    }
}
