/*
 * Runs an action that needs a signed-in user: check calls the callback at once when LoginRouter
 * reports a login. Otherwise it opens the sign-in screen with the given name and request code and
 * does not call the callback.
 */
package org.veltarel.finance.auth.check;

import android.app.Activity;

import com.veltarel.account.LoginRouter;

/**
 * 需要登录的操作：已登录直接执行回调，未登录打开登录页
 */
public class AuthChecker {

    public interface Callback {
        void onPassed();
    }

    private static final AuthChecker INSTANCE = new AuthChecker();

    public static AuthChecker getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity, String name, int requestCode, Callback callback) {
        if (LoginRouter.isLoggedIn()) {
            callback.onPassed();
        } else {
            LoginRouter.openSignActivity(activity, name, requestCode);
        }
    }
}
