/*
 * Eager singleton for opening the help-desk chat. Each call looks up IMIProvider by class again
 * and passes the context and callback to initChat. If no provider is found, the call does nothing
 * and the callback is never handed on.
 */
package org.veltarel.finance.arouter.im;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.callback.Callback;

public class IMHelper {

    private static final IMHelper instance = new IMHelper();

    public static IMHelper getInstance() {
        return instance;
    }

    public void openHelpDesk(Context context, Callback callback) {
        IMIProvider provider = ARouter.getInstance().navigation(IMIProvider.class);
        if (provider != null) {
            provider.initChat(context, callback);
        }
    }
}
