/*
 * Static facade over the login service. It reads the account and nickname, calls bindPhone or
 * bindThirdParty, and exposes the login and register classes. Each method checks one cached
 * provider and falls back to an empty string, null or no action when it is missing.
 */
package org.veltarel.finance.arouter.login;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.arouter.ILoginIProvider;

/**
 * @功能 登录模块 IProvider 操作类
 */

public class LoginHelper {

    /**
     * Resolved once during class initialization, so ARouter must already be initialized when this
     * class is first used. A null result stays for the life of the class.
     */
    private static final ILoginIProvider provider = ARouter.getInstance().navigation(ILoginIProvider.class);


    //获取用户ID
    public static String getUserId(Context context) {
        return provider != null ? provider.getAccount(context) : "";
    }

    //获取用户名
    public static String getUserName(Context context) {
        return provider != null ? provider.getNickname(context) : "";
    }

    public static void startLogin(Context context, String cardId, String cardType, Integer dest) {
        if (provider != null) {
            provider.bindPhone(context, cardId, cardType, dest);
        }
    }

    public static void startRegister(Context context, String cardId, String realName, Integer dest) {
        if (provider != null) {
            provider.bindThirdParty(context, cardId, realName, dest);
        }
    }

    public static Class getLoginClass() {
        if (provider != null) {
            return provider.getLoginClass();
        }
        return null;
    }

    public static Class getRegisterClass() {
        if (provider != null) {
            return provider.getRegisterClass();
        }
        return null;
    }
}
