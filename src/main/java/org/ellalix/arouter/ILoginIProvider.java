/*
 * Sign-in service reached through ARouter. It supplies the login and register screen classes,
 * reads the current nickname and account, and handles login, logout, phone and third-party
 * binding, and the skip-login flag.
 */
package org.ellalix.arouter;

import android.content.Context;

/**
 * The sign-in module's service, looked up through ARouter.
 */
public interface ILoginIProvider extends BaseIProvider {

    Class getLoginClass();

    Class getRegisterClass();

    void bindPhone(Context context, String phone, String psw, Integer type);

    void logout(Context context);

    void bindThirdParty(Context context, String phone, String thirdId, Integer type);

    void setSkipLogin(boolean isSkip);

    String getNickname(Context context);

    String getAccount(Context context);

    void login(Context context, String data);

    void launchLogin(Context context, String data, int requestCode);
}
