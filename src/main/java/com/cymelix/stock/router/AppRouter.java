/*
 * Dispatches integer router messages to app-level helpers. handleResponseMessage answers queries
 * with a value: a stored index, the live push tag set, a main-activity check, the MainActivity
 * class or a skin setting, and returns null for unhandled codes. handleMessage performs side
 * effects with no return value: app init, version handling, push alias, tag and silence settings,
 * screen launches, and login and logout follow-up. Both take untyped varargs, so each case reads
 * params by position and callers must pass the expected types in that order. PushTagManager is the
 * state most cases share.
 */
package com.cymelix.stock.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cymelix.stock.AppInitializer;
import com.cymelix.stock.MainActivity;
import com.cymelix.stock.helper.AppUpdateHelper;
import com.cymelix.stock.helper.PushTagManager;
import com.cymelix.stock.prefs.AppPrefs;
import com.cymelix.stock.push.stats.LaunchTracker;

import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.router.EventBusManager;
import org.ellalix.router.Router;
import org.ellalix.router.RouterService;
import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.arouter.loading.ILoadingProvider;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.NoticeActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CloseLoadingEvent;
import org.veltarel.finance.event.LoginResultEvent;
import org.veltarel.finance.event.LoginStateEvent;
import org.veltarel.finance.avatar.PermissionHelper;
import org.veltarel.finance.util.IntentLauncher;

/**
 * Any code not listed in a switch falls through with no effect and, in handleResponseMessage, a
 * null result.
 */
public class AppRouter implements RouterService {
    @Override
    public Object handleResponseMessage(final int messageWhat, Object... params) {
        // Shared by several cases and stays false unless a case assigns it.
        boolean result = false;
        switch (messageWhat) {

            case 822083636:
                return AppPrefs.getLastMiddleIndex();

            case 822083587:
                if (params != null && params[0] instanceof Fragment) {
                    return null;
                }
                break;
            case 822083616:
                return PushTagManager.getLiveTags();

            case 822083622:
                // Cast without a null or type check, so index 0 must be an Activity; the answer is
                // true only for MainActivity instances.
                Activity activity = (Activity) (params[0]);
                result = activity instanceof MainActivity;
                return result;
            case 822083624:
                activity = (Activity) (params[0]);
                return result;

            case 822083586:
                if (params != null && params[0] instanceof Fragment) {
                    Fragment fragment = (Fragment) (params[0]);
                }
                break;
            case 822083623:
                Fragment fragment = (Fragment) (params[0]);
                return result;
            case 822083613:
                return MainActivity.class;
            case 822083602:
                // Guarded by instanceof, so a null or non-Context first param skips to the final
                // null instead of a boolean.
                if (params != null && params[0] instanceof Context) {
                    return SettingData.getInstance((Context) (params[0])).isSkinFlowSystem();
                }
                break;

        }
        // Unknown codes and failed guards all end here, so callers get null when nothing handled
        // the query.
        return null;
    }

    /**
     * Router发来的消息
     */
    @Override
    public void handleMessage(int messageWhat, Object... params) {
        switch (messageWhat) {
            case 822083639:
                // Ignores params and always works on the global AppContext.
                AppUpdateHelper.handleVersionChange(AppContext.getContext());
                break;
            case 822083592:
                // Unchecked cast, so params[0] must be the Application.
                AppInitializer.init((Application) (params[0]));
                break;
            case 822083593:
                // Needs exactly one Context param; any extra param makes the call a no-op.
                if (params != null && params.length == 1 && params[0] instanceof Context) {
                    AppUpdateHelper.migrateUserQuotes((Context) (params[0]));
                }
                break;
            case 822083589:
                if (params != null && params[0] instanceof Context) {
                    Context context = (Context) (params[0]);
                    // Starts MainActivity from the given context with no extras or flags set.
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 822083590:
                if (params != null && params[0] instanceof Context) {
                    LaunchTracker.trackLaunch((Activity) (params[0]));
                }
                break;
            case 822083607:
                if (params != null && params[0] instanceof String) {
                    AppPrefs.setMainTab((String) (params[0]));
                }
                break;
            case 822083591:
                if (params != null && params.length == 2 && params[0] instanceof Context) {
                }
                break;
            case 822083611:
                // Expects at least two params: a Context and the alias string.
                if (params != null && params[0] instanceof Context && params[1] instanceof String) {
                    PushTagManager.addAlias((Context) (params[0]), (String) params[1]);
                }
                break;
            case 822083631:
                // Exactly one param, cast to String; the alias is removed through the global
                // context, not a caller's context.
                if (params != null && params.length == 1) {
                    String uid = (String) (params[0]);
                    PushTagManager.removeAlias(AppContext.getContext(), uid);
                }
                break;
            case 822083612:
                // The Set is raw, so its element type is not checked here and PushTagManager
                // receives whatever the caller put in.
                if (params != null && params[0] instanceof Context && params[1] instanceof Set) {
                    PushTagManager.applyTags((Context) (params[0]), (Set) (params[1]));
                }
                break;
            case 822083634:
                // params[0] names the action, matched ignoring case; an unknown name does nothing.
                String key = (String) (params[0]);
                if ("resumeCalAlert".equalsIgnoreCase(key)) {
                    PushTagManager.disablePushSecondary(AppContext.getContext());
                } else if ("stopCalAlert".equalsIgnoreCase(key)) {
                    PushTagManager.disablePush(AppContext.getContext());
                } else if ("stopPush".equalsIgnoreCase(key)) {
                    PushTagManager.stopPush(AppContext.getContext());
                } else if ("resumePush".equalsIgnoreCase(key)) {
                    PushTagManager.resumePush(AppContext.getContext());
                } else if ("setSilenceTime".equalsIgnoreCase(key) && params.length == 5) {
                    int fromHour = (int) (params[1]);
                    int fromMin = (int) (params[2]);
                    int endHour = (int) (params[3]);
                    int endMin = (int) (params[4]);
                    PushTagManager.setSilenceTime(AppContext.getContext(), fromHour, fromMin,
                            endHour, endMin);
                }
                break;
            case 822083632:
                // Clears tags through the global context, whatever params hold.
                PushTagManager.resetTags(AppContext.getContext());
                break;

            case 822083617:
                // Requires exactly a Context and the id string.
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof String) {
                    Context context = ((Context) (params[0]));
                    String aid = (String) (params[1]);
                    LogUtil.info("TestLiveSubscribe", "==router==tag===" + "=" + aid);
                    // The id goes into the set from getLiveTags first, then tags are refreshed
                    // with the application context rather than the caller's context.
                    PushTagManager.getLiveTags().add(aid);
                    PushTagManager.refreshTags(context.getApplicationContext());
                }
                break;
            case 822083618:
                // One param, cast to Context.
                if (params.length == 1) {
                    Context context = (Context) (params[0]);
                    PushTagManager.refreshTags(context);
                }
                break;

            case 822083629:
                if (params.length == 1) {
                    Context context = (Context) (params[0]);
                    PushTagManager.enableNotificationSetting(context);
                }
                break;
            case 822083630:
                if (params.length == 1) {
                    Context context = (Context) (params[0]);
                    PushTagManager.disableNotificationSetting(context);
                }
                break;

            case 822083598:
                if (params != null && params[0] instanceof Context && params[1] instanceof String) {
                    // The first lookup only checks that a loading provider exists; the second one
                    // fetches it again to close it.
                    if (ARouter.getInstance().navigation(ILoadingProvider.class) != null) {
                        ARouter.getInstance().navigation(ILoadingProvider.class).close();
                    }
                }
                // Posted whether or not the guard above passed, so listeners always get a close
                // signal.
                EventBus.getDefault().post(new CloseLoadingEvent());
                break;

            case 822083601:
                if (params != null && params[0] instanceof Context) {
                }
                break;
            case 822083600:
                if (params != null && params[0] instanceof Context && params[1] instanceof String) {
                    AppUpdateHelper.setPushTags((Context) (params[0]), (String) (params[1]));
                }
                break;

            case 822083620:
                // Needs at least three params; only the first three are read and null is passed as
                // the fourth argument.
                if (params != null && params.length >= 3 &&
                        params[0] instanceof Context && params[1] instanceof String && params[2] instanceof String) {
                    IntentLauncher.launch(((Context) params[0]), (String) params[1], (String) params[2], null);
                }
                break;
            case 822083628:
                // params[1] may be a String or a BaseRespModel and any other type opens nothing,
                // but params[0] is cast before that check.
                Context noticeContext = (Context) params[0];
                if (params[1] instanceof String) {
                    NoticeActivity.openActivity(noticeContext, (String) params[1]);
                } else if (params[1] instanceof BaseRespModel) {
                    NoticeActivity.openActivity(noticeContext, (BaseRespModel) params[1]);
                }
                break;

            case 822083596:
                // Expects at least five params: Context at 0, UserBean at 1 and an int type at 4;
                // indices 2 and 3 are not read.
                Context loginContext = (Context) (params[0]);
                UserBean userBean = (UserBean) (params[1]);
                int uType = (int) (params[4]);
                // registerFlag 1 sends the context to another router target instead of posting a
                // result; otherwise uType 5 posts LoginResultEvent(5) and any other type, say 3,
                // posts LoginResultEvent(1).
                if (userBean.registerFlag == 1) {
                    Router.getInstance().invoke(620757034, loginContext);
                } else {
                    if (uType == 5) {
                        EventBusManager.getInstance().post(new LoginResultEvent(5));
                    } else {
                        EventBusManager.getInstance().post(new LoginResultEvent(1));
                    }
                }

                // Posted on both branches, after the result handling.
                EventBusManager.getInstance().post(new LoginStateEvent(true));
                break;

            case 822083595:
                if (params != null && params[0] instanceof Context) {
                    Context logoutContext = (Context) (params[0]);
                    // The current user is read first because removing the alias needs its uid;
                    // tags are reset next, then the four router invokes run in this order.
                    UserBean nowUserBean = UserData.getInstance(logoutContext).getUser();

                    PushTagManager.removeAlias(logoutContext, nowUserBean.uid);
                    PushTagManager.resetTags(logoutContext);
                    Router.getInstance().invoke(620757035, logoutContext);
                    Router.getInstance().invoke(889192452);
                    Router.getInstance().invoke(872415245, logoutContext);
                    Router.getInstance().invoke(671088655, logoutContext);
                }
                break;

            case 822083605:
                AppContext.getContext();
                break;
            case 822083619:
                // Same tracking as the Context-guarded case, but requires exactly one Activity.
                if (params.length == 1 && params[0] instanceof Activity) {
                    LaunchTracker.trackLaunch((Activity) params[0]);
                }
                break;
            case 822083626:
                // No guard, so params[0] must be an Activity.
                LaunchTracker.trackLaunch((Activity) params[0]);
                break;
            case 822083633:
                // The List is raw and passed through unchecked; exactly two params are required.
                if (params.length == 2 && params[0] instanceof Activity && params[1] instanceof List) {
                    PermissionHelper.checkAndRequest((Activity) params[0], (List) params[1]);
                }
                break;
            case 822083640:
                // Exactly a Context and a prepared Intent, launched as given.
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof Intent) {
                    IntentLauncher.launch((Context) params[0], (Intent) params[1]);
                }
                break;
        }
    }
}
