/*
 * Implements the router login-provider interface by mapping each call onto this module's screens
 * and session data. Login, register, bindPhone and bindThirdParty all lead to SignActivity. login
 * wipes the session and shows a logout toast before three router invocations. logout only opens
 * ChangePhoneActivity, and launchLogin shows a CaptchaDialog.
 */
package com.veltarel.sign.provider;

import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.veltarel.account.UserPrefs;
import com.veltarel.sign.SignActivity;
import com.veltarel.sign.captcha.CaptchaDialog;
import com.veltarel.sign.change.ChangePhoneActivity;

import org.ellalix.arouter.ILoginIProvider;
import org.ellalix.router.EventBusManager;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.event.SkipLoginEvent;
import org.veltarel.finance.common.data.UserData;

/**
 * 登录注册服务代理
 */

public class SignLoginProvider implements ILoginIProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public Class getLoginClass() {
        return SignActivity.class;
    }

    @Override
    public Class getRegisterClass() {
        return SignActivity.class;
    }

    @Override
    public void bindPhone(Context context, String phone, String psw,Integer type) {
        // Phone, password and type are ignored; only the activity is started.
        context.startActivity(new Intent(context,SignActivity.class));
    }

    @Override
    public void logout(Context context) {
        // Nothing is cleared here; session cleanup happens in login instead.
        Intent intent = new Intent(context,ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindThirdParty(Context context, String phone, String thirdId, Integer type) {
        // Clears stored prefs and the cached user, then opens the sign screen. Phone, id and type
        // are unused.
        UserPrefs.getInstance().clear();
        UserData.getInstance(context).clearUser();
        context.startActivity(new Intent(context, SignActivity.class));
    }

    @Override
    public void setSkipLogin(boolean isSkip) {

        // Only posts the flag on the event bus; subscribers decide what skipping means.
        EventBusManager.getInstance().post(new SkipLoginEvent(isSkip));
    }

    @Override
    public String getNickname(Context context) {
        // Returns the cached user's uid, not a nickname.
        return UserData.getInstance(context).getUser().uid;
    }

    @Override
    public String getAccount(Context context) {
        // Returns the cached access token, not an account name.
        return UserData.getInstance(context).getUser().accessToken;
    }

    @Override
    public void login(Context context, String data) {//账户下线,退出登录
        UserPrefs.getInstance().clear();//清除本地配置
        UserData.getInstance(context).clearUser();//清除本地登录用户缓存
        StatService.setUserId(context, null);//清除百度统计中的用户信息
        ToastUtils.showLogoutToast(context);//下线提示

        // The session is already cleared when these run; the first call passes this provider and
        // the second the incoming data string.
        Router.getInstance().invoke(822083595, this);
        Router.getInstance().invoke(822083631, data);
        Router.getInstance().invoke(822083632);

    }

    @Override
    public void launchLogin(Context context, String data, int requestCode) {
        new CaptchaDialog(context,data,requestCode).show();
    }

}
