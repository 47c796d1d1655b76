package org.ellalix.toast;

import android.app.Activity;

import org.veltarel.finance.arouter.im.IMHelper;

/**
 * Opens the customer-service chat (the IM module's help desk).
 */
public class CustomerServiceHelper {

    public static void open(Activity activity) {
        IMHelper.getInstance().openHelpDesk(activity, null);
    }
}
