/*
 * Stand-in for the Alipay SDK's PayTask. No payment can be made on the host: every order answers unpaid,
 * with Alipay's result string for an order the user did not pay (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
