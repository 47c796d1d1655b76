/*
 * Performs an in-app navigation chosen by type. 'view' goes through the router with androidPath
 * after an optional login check, while 'lib.webview' and 'webview' both open the router's web
 * activity with url, and with text as the title.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.arouter.login.LoginHelper;

/**
 * 用于本地App跳转
 */
public class NJumpWebMoreModel extends WebMoreModel {

    @Override
    public void jump(Context context) {
        if (TextUtils.equals("view", type)) {
            //解析url到原生跳转
            String userId = LoginHelper.getUserId(context);
            // Navigation is blocked only when the item requires login and no user id is stored;
            // the login screen opens instead and the method returns.
            if (isLogin && TextUtils.isEmpty(userId)) {
                LoginHelper.startLogin(context, "", "", -1);
                return;
            }
            Router.getInstance().invoke(50331648, context, androidPath);
        } else if (TextUtils.equals("lib.webview", type)) {
            Class targetClass = (Class) Router.getInstance().getActivityClass(50331649);
            Intent intent = new Intent(context, targetClass);
            // An Application context needs the new-task flag to start an activity.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            intent.putExtra("title", text);
            context.startActivity(intent);
        } else if (TextUtils.equals("webview", type)) {
            Class targetClass = (Class) Router.getInstance().getActivityClass(50331649);
            Intent intent = new Intent(context, targetClass);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            intent.putExtra("title", text);
            context.startActivity(intent);
        } else {
            // Any other type, including the empty default, ends here.
            ToastUtils.show(context, "操作错误");
        }
    }
}
