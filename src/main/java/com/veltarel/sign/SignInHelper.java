/*
 * Finishes a login once a UserBean has been received. handleLogin first calls saveUserSession,
 * which writes the user to UserPrefs, may open the frozen-account notice, and stores the user with
 * the password in UserData. It then reports the sign-in to analytics and makes several Router
 * calls. The loginType value decides whether quotes are fetched, whether the login broadcast is
 * sent, whether a welcome toast is shown and how the help-desk session is opened. saveUserInfo and
 * showFrozenDialog are public, so they can also be called on their own.
 */
package com.veltarel.sign;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mobstat.StatService;
import com.hyphenate.helpdesk.callback.Callback;
import com.umeng.analytics.MobclickAgent;

import com.veltarel.account.UserPrefs;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.arouter.im.IMHelper;
import org.veltarel.finance.arouter.im.IMIProvider;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.NoticeActivity;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.QuotesSync;

/**
 * 登录帮助类
 */

public class SignInHelper {

    /**
     * 登录处理
     */
    public static void handleLogin(final Context context, UserBean userBean, String acount, String password, int from, int loginType){

        //缓存用户信息
        saveUserSession(context,userBean,password);

        MobclickAgent.onProfileSignIn(userBean.uid);
        MobclickAgent.onEvent(context.getApplicationContext().getApplicationContext(), "user_login");// 友盟统计之用户登录
        StatService.onEvent(context.getApplicationContext(), "login",
                "login");// 百度统计之用户登录
        // 阿里云监控
        StatService.setUserId(context.getApplicationContext(), userBean.uid);
        // The uid is passed as both the account name and the account id.
        MANServiceProvider.getService().getMANAnalytics()
                .updateUserAccount(userBean.uid, userBean.uid);
        // 阿里埋点
        Router.getInstance().invoke(822083611,context.getApplicationContext(), userBean.uid);


        //初始化热门标签信息
        Router.getInstance().invoke(822083612,context.getApplicationContext(), userBean.tags);

        // 拉取自选列表行情
        if (loginType != 2) {
            // Only loginType 2 skips fetching the watchlist quotes; types 0, 1 and 3 all fetch
            // them.
            QuotesSync.fetchOptionalQuotes(context.getApplicationContext());
        }
        // Only loginType 0 sends no broadcast; every other type announces the login on this action
        // string.
        if (loginType != 0){
            // 发送登录广播
            context.sendBroadcast(new Intent("org.veltarel.finance.loginlogout"));
        }

        //推送服务绑定token
        if(!TextUtils.isEmpty(userBean.accessToken)) {
            // Both token calls run only when the token is non-empty; TextUtils.isEmpty treats null
            // and "" the same way.
            Router.getInstance().invoke(620757009,userBean.accessToken);
            Router.getInstance().invoke(671088658,context, userBean.accessToken);
        }

        // A role of -1 shows the multi-device warning instead of a welcome. Otherwise the welcome
        // appears only for types 0 and 3, so types 1 and 2 log in without a toast.
        if (userBean.role == -1) {
            ToastUtils.show(context.getApplicationContext(),
                    "您的账号在多台设备登录，请先注销其他设备后再重新登录！");
        } else {
            if (loginType == 0 || loginType == 3) {
                ToastUtils.show(context.getApplicationContext(), "欢迎回来:"
                        + userBean.nick);
            }
        }

        /*
         * 登录创建SDK的会话
         */
        if (loginType == 0) {
            // Type 0 opens the help desk at once; every other type waits for the IM provider to
            // call back.
            IMHelper.getInstance().openHelpDesk(context.getApplicationContext(), null);
        } else {
            // navigation can return null, and then no callback is set, so the help desk is not
            // opened from this method.
            IMIProvider imiProvider = ARouter.getInstance().navigation(IMIProvider.class);
            if (imiProvider != null) {
                // Success and error both open the help desk, so it opens whichever of the two the
                // provider reports; progress reports are ignored.
                imiProvider.setCallback(new Callback() {
                    @Override
                    public void onSuccess() {
                        IMHelper.getInstance()
                                .openHelpDesk(
                                        context.getApplicationContext(), null);
                    }

                    @Override
                    public void onError(int i, String s) {
                        IMHelper.getInstance().openHelpDesk(
                                context.getApplicationContext(), null);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        }

        //事件监听回调
        Router.getInstance().invoke(822083596,context,userBean,acount,password,from,loginType);

    }



    /**
     * Only forwards the arguments through Router; nothing is stored locally.
     */
    public static void notifyBindingChanged(Context context,UserBean userBean,UserBindingBean userBindingBean) {
        Router.getInstance().invoke(922746888,context,userBean,userBindingBean);
    }

    private static void saveUserSession(Context context,UserBean userBean,String password) {
        SignInHelper.saveUserInfo(userBean);
        // isFreeze is mapped to a boolean: only 1 counts as frozen, and 0 or any other value skips
        // the notice.
        SignInHelper.showFrozenDialog(context,(userBean.isFreeze == 1));
        UserData.getInstance(context.getApplicationContext())
                .saveUserWithPass(userBean, password);
    }

    /**
     * 记录用户信息
     */
    public static void saveUserInfo(UserBean userBean) {
        // Each field is copied one to one into UserPrefs, and save() is called once after all the
        // setters.
        UserPrefs.getInstance().setToken(userBean.accessToken);
        UserPrefs.getInstance().setUid(userBean.uid);
        UserPrefs.getInstance().setPhoneValid(userBean.phoneValide);
        UserPrefs.getInstance().setUserAccount(userBean.user);
        UserPrefs.getInstance().setNickName(userBean.nick);
        UserPrefs.getInstance().setAvatar(userBean.avatar);
        UserPrefs.getInstance().setBalance(userBean.balance);
        UserPrefs.getInstance().setAuthenticate(userBean.authenticate);
        UserPrefs.getInstance().setVipLevel(userBean.vip_level);
        UserPrefs.getInstance().setFreeze(userBean.isFreeze);
        UserPrefs.getInstance().setQrCode(userBean.qrcode);
        UserPrefs.getInstance().setPhone(userBean.phone);
        UserPrefs.getInstance().setRole(userBean.role);
        UserPrefs.getInstance().save();
    }


    //弹出alert框提示用户已被冻结， asr 参数校验1和0 1： 是 0：不是
    public static void showFrozenDialog(Context context,boolean asr) {
        // The notice opens only when asr is true and the cached flag is still false. The flag is
        // set right after opening, so later logins do not open it again while the flag stays true.
        if (asr && !CommonCache.isFreezeYuanbao()) {
            BaseRespModel model = new BaseRespModel();
            model.dialog = new BaseRespModel.CustomResp1014();
            model.dialog.dialog_text = "您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服";

            model.dialog.dialog_button = new BaseRespModel.DialogButtonModel();
            model.dialog.dialog_button.btn_action = "HTML5";
            model.dialog.dialog_button.btn_text = "咨询客服";
            model.dialog.dialog_button.btn_action_detail = "https://activity.example/s/goQQ/index.html";

            NoticeActivity.openActivity(context, model);
            // The flag is set only after NoticeActivity.openActivity returns, so an exception
            // thrown while opening leaves it false.
            CommonCache.setFreezeYuanbao(true);
        }
    }
}
