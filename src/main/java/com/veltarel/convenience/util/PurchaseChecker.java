/*
 * Answers whether the current user holds a valid order for an indicator code by scanning the
 * user's pay orders; a null or empty order list gives false.
 */
package com.veltarel.convenience.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.data.UserData;

public class PurchaseChecker {
    public static boolean isPurchased(Context context, String code){
        List<PayOrdersBean> list = UserData.getInstance(context).getUser().payOrders;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                PayOrdersBean temp = list.get(i);
                // Null entries are skipped, and TextUtils.equals also matches when both codes are
                // null. A matching but expired order does not stop the scan, so a later valid
                // order with the same code still counts.
                if (temp != null && TextUtils.equals(code,temp.code)) {
                    // An empty endTime means the order never expires. Otherwise endTime is read as
                    // epoch milliseconds and stays valid while now is at or before it: with
                    // endTime 2000 and now 2000 the order still counts.
                    if (TextUtils.isEmpty(temp.endTime)) {
                        return true;
                    } else {
                        long endTime = SafeNumber.parseLongSafe(temp.endTime);
                        if (System.currentTimeMillis() <= endTime){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
