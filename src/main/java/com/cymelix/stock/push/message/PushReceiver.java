/*
 * Handles JPush broadcasts and turns each one into app behaviour: storing the registration id,
 * showing reminder dialogs or alerts for custom pass-through messages, flagging new strategies
 * when a notification arrives, and routing the user to a page when a notification is tapped.
 * onReceive dispatches first on the intent action and then on the integer "ty" field of the JSON
 * extras. Quote payloads are parsed by parseQuote or parseQuoteWithNowPrice, and indicator
 * payloads by Gson. The results go to RemindDialogManager with an isNotification flag: true for a
 * tapped notification, false for a custom message. The notifier, context and settingData fields
 * are overwritten on every onReceive call, so they only describe the broadcast being handled.
 */
package com.cymelix.stock.push.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.cymelix.stock.helper.AppUpdateHelper;
import com.cymelix.stock.push.activity.RemindDialogActivity;
import com.cymelix.stock.push.module.IndicatorRemindBean;
import com.cymelix.stock.push.module.MessageBean;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.util.ForegroundTracker;
import org.veltarel.finance.util.IntentLauncher;

/**
 * 自定义JPush message 接收器
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Rebuilt for each broadcast. Used to post system notifications when the app is not running
     * and to open detail pages when a strategy notification is tapped.
     */
    private PushNotifier notifier;
    private Context context;
    private SettingData settingData;
    private static String errorText;
    /**
     * Holds the title last passed to openDetailsActivity or set for the plain-message page. It
     * stays empty until one of those tapped-notification branches runs.
     */
    private String actionTitle = "";

    /**
     * Dispatches on the broadcast action: registration, custom message, notification received, or
     * notification opened. Custom messages and opened notifications are then dispatched on the
     * "ty" value in the extras JSON. Everything after the provider lookup runs inside one try
     * block, so a missing key, bad JSON or null extras ends the broadcast after a printed stack
     * trace with nothing shown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("JPush:", "JPush receive notification!" + "哈哈哈哈，我收到了");
        settingData = SettingData.getInstance(context);
        this.context = context;
        notifier = new PushNotifier(context);
        // The provider comes from the router by path and may be null. The notification-received
        // branch checks it before calling notifyNewStrategy.
        SettingIProvider iProvider = (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
        try {
            // Only the registration branch works without extras. Every other branch reads from
            // this bundle, so a null bundle ends in the outer catch.
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                LogUtil.debug("JPush:", "JPush 注册成功");
                // The registration id is read back from JPushInterface rather than from the
                // intent. It is then saved to Preferences and reported to the stats service under
                // the JIGUANG push platform.
                String needSaveRegistionId = JPushInterface.getRegistrationID(context);
                Preferences.getInstance(context).setJpushRegist(needSaveRegistionId);
                StatService.setPushId(context, MtjConfig.PushPlatform.JIGUANG, needSaveRegistionId);
                LogUtil.debug("JPush:", "JPush registerId:" + needSaveRegistionId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtil.debug("JPush:", "Push接受到推送下来的自定义消息");

                // EXTRA_EXTRA carries the JSON object whose "ty" picks the handler. The reminder
                // types take their payload from EXTRA_MESSAGE instead.
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

                LogUtil.debug("jiguang", "收到透传消息", extras);
                LogUtil.debug("JPush:", "msgId:" + msgId);

                // The JSONObject constructor throws on null or invalid text, and getInt throws
                // when "ty" is missing. Either way the outer catch is reached and no message type
                // is handled.
                JSONObject json = new JSONObject(extras);
                int type;
                type = json.getInt("ty");

                // Quote reminders are dropped when there is no access token, so a logged-out user
                // never sees a dialog for them.
                if (type == 3000) {   //报价提醒
                    LogUtil.debug("jiguang", "收到透传的报价提醒消息");
                    if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
                        return;
                    }
                    ForegroundTracker.lastBackgroundTime = -1;
                    // isNotification is false because this reminder arrived as a custom message,
                    // not as a tapped notification.
                    showQuoteRemind(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), false);
                } else if (type == 9899) {   //报价提醒
                    LogUtil.debug("jiguang", "收到透传的报价提醒消息");
                    LogUtil.debug("JIGUANG", "收到透传的报价提醒消息");
                    if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
                        return;
                    }
                    ForegroundTracker.lastBackgroundTime = -1;
                    // Same login guard as the other reminders, but the parsed quote also carries
                    // the current price and margin percent into the dialog.
                    showStockRemind(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), false);
                } else if (type == 6000 || type == 6001) {
                    //指标提醒
                    LogUtil.debug("jiguang", "收到透传的指标提醒消息");
                    if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
                        return;
                    }
                    ForegroundTracker.lastBackgroundTime = -1;
                    // Types 6000 and 6001 share one handler. The body is parsed by Gson into
                    // IndicatorRemindBean.
                    showIndicatorRemind(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), false);
                } else if (type == 7000) {
                    ForegroundTracker.lastBackgroundTime = -1;
                    showNotice(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), false);
                } else if (type == 7001) {
                    ForegroundTracker.lastBackgroundTime = -1;
                    // Unlike the other types, this passes the whole extras JSON rather than the
                    // message body.
                    showPopup(context, bundle.getString(JPushInterface.EXTRA_EXTRA), false);
                } else if (type == 1000) {
                    // 无需处理
                } else if (type == 5001) {

                    // When the app process is running, the message is shown as an in-app
                    // PushCommonAlertActivity. Otherwise a system notification is posted through
                    // the notifier.
                    if (StatusBarUtils.isAppRunning(context, context.getPackageName())) {
                        ForegroundTracker.lastBackgroundTime = -1;
                        Intent intent1 = new Intent(context, PushCommonAlertActivity.class);
                        // The launch tag is "s_p_jg_" plus the optional "key". A missing key gives
                        // just "s_p_jg_", because optString returns "".
                        intent1.putExtra("launchTag", "s_p_jg_" + json.optString("key"));
                        // "title" is read with getString, so a payload without it throws and
                        // nothing is shown. The other fields fall back to "".
                        intent1.putExtra("title", json.getString("title"));
                        intent1.putExtra("action", json.optString("action_btn_ty"));

                        // An "action_btn_ty" of "url" selects "action_url" as the button target.
                        // Any other value, including a missing one, selects "action_AND".
                        if (TextUtils.equals("url", json.optString("action_btn_ty"))) {
                            intent1.putExtra("actionDetail", json.optString("action_url"));
                        } else {
                            intent1.putExtra("actionDetail", json.optString("action_AND"));
                        }
                        intent1.putExtra("btnText", json.optString("action_btn"));
                        intent1.putExtra("content", json.optString("content"));
                        IntentLauncher.launch(context, intent1);
                    } else {
                        if (json.optString("action_btn_ty").equals("url")) {
                            // The boolean argument tells showNotification whether the target
                            // string is a URL (true) or a page detail (false).
                            notifier.showNotification(json.getString("title"), json.optString("content"), json.optString("action_url"), true, json.optString("key"));
                        } else {
                            notifier.showNotification(json.getString("title"), json.optString("content"), json.optString("action_AND"), false, json.optString("key"));
                        }
                    }

                } else if (type == 5000) {
                    // Recognised actions are "url", "view" and "content". An empty or unknown
                    // action shows the read-error toast.
                    String action = json.optString("action");
                    if (!TextUtils.isEmpty(action)) {
                        // This inner try turns a missing required key into the read-error toast
                        // instead of letting it reach the outer catch silently.
                        try {
                            if (TextUtils.equals("url", action)) {//打开网址
                                // Launches the activity class registered in the router under this
                                // id, passing it a title and the "action_url" page to open.
                                Intent intent1 = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                                intent1.putExtra("launchTag", "s_p_jg_" + json.getString("key"));//推送 TAG
                                intent1.putExtra("title", json.getString("action_title"));
                                intent1.putExtra("url", json.getString("action_url"));
                                intent1.putExtra("isFinishToMainActivity", true);
                                IntentLauncher.launch(context, intent1);
                            } else if (TextUtils.equals("view", action)) {//打开定位
                                // "action_AND" is required here. An empty value shows the error
                                // toast instead of launching.
                                String actionDetail = json.getString("action_AND");
                                boolean isFinishToMain = true;
                                //是否关闭应用，返回到主页面
                                if (json.has("isFinishToMainActitity")) {
                                    String isFinishToMainActitity = json.getString("isFinishToMainActitity");
                                    if (TextUtils.equals(isFinishToMainActitity, "0")) {
                                        isFinishToMain = false;
                                    }
                                }

                                if (!TextUtils.isEmpty(actionDetail)) {
                                    IntentLauncher.launchPageWithBackFlag(context, "PAGE", actionDetail, "s_p_jg_" + json.getString("key"), isFinishToMain);
                                } else {
                                    ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                                }
                            } else if (TextUtils.equals("content", action)) {
                                // Opens an in-app alert whose button target follows the same
                                // url/action_AND rule as type 5001.
                                Intent intent1 = new Intent(context, PushCommonAlertActivity.class);
                                intent1.putExtra("launchTag", "s_p_jg_" + json.getString("key"));//推送 TAG
                                intent1.putExtra("title", json.getString("action_title"));
                                intent1.putExtra("action", json.optString("action_btn_ty"));

                                if (TextUtils.equals("url", json.optString("action_btn_ty"))) {
                                    intent1.putExtra("actionDetail", json.optString("action_url"));
                                } else {
                                    intent1.putExtra("actionDetail", json.optString("action_AND"));
                                }
                                intent1.putExtra("btnText", json.optString("action_btn"));
                                intent1.putExtra("content", json.optString("context"));
                                IntentLauncher.launch(context, intent1);
                            } else {
                                ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                        }
                    } else {
                        ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                    }
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // Arriving notifications are only inspected to flag new strategies. Showing them
                // is left to the push SDK.
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

                LogUtil.debug("JPush:", "JPush接受到推送下来的通知:\n" + extras);
                // parseMessage returns null for unparseable extras, and every branch below then
                // does nothing.
                MessageBean message = parseMessage(extras);

                if (message != null && message.getType() == 1000) {
                    // Types 1000 and 1002 both set the global new-strategy flag and then notify
                    // the settings provider when it was found.
                    GloableData.hasNewStrategy = true;
                    if (iProvider != null) {
                        iProvider.notifyNewStrategy();
                    }
                } else if (message != null && message.getType() == 1002) {
                    GloableData.hasNewStrategy = true;
                    if (iProvider != null) {
                        iProvider.notifyNewStrategy();
                    }
                } else if (message != null && message.getType() == 1100){
                    // Type 1100 is only logged.
                    LogUtil.debug("Receive a msg....");
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.debug("JPush:", "JPush用户点击打开了通知");
                // Tapping a notification records one event with each analytics service before the
                // extras are read.
                ForegroundTracker.lastBackgroundTime = -1;
                MobclickAgent.onEvent(context.getApplicationContext(), "push_show");
                StatService.onEvent(context.getApplicationContext(), "open_push", "click");
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                LogUtil.debug("JPush:", "extra:\t" + extras);

                // Extras that are null skip all typed routing and open the plain message page in
                // the final else.
                if (extras != null) {
                    JSONObject json = new JSONObject(extras);
                    boolean isAppKilled;//判断 APP 是否已经被杀掉
                    // A cold launch is treated as the app having been killed.
                    if (AppUpdateHelper.isColdLaunch(context)) {
                        isAppKilled = true;
                    } else {
                        isAppKilled = false;
                    }
                    LogUtil.debug("orderId:", "isAppKilled:" + isAppKilled);
                    //APP 被杀掉时记录 orderId
                    if (isAppKilled) {
                        LogUtil.debug("orderId:", "获取 orderId");
                        // The order id is forwarded to the router only on a cold launch. isNull
                        // covers both an absent key and a JSON null, and isEmpty covers "".
                        if (!json.isNull("orderId") && !TextUtils.isEmpty(json.getString("orderId"))) {
                            Router.getInstance().invoke(620757038, json.getString("orderId"));
                        }
                    }

                    // Each branch re-checks isNull("ty"), so a notification without "ty" falls
                    // through every type to openVersionTooLowPage.
                    if (!json.isNull("ty") && json.getInt("ty") == 1000) {//专家策略推送
                        GloableData.hasNewStrategy = true;
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        String signalId = json.getString("id");
                        actionTitle = "策略详情";
                        // Strategy notifications open the details screen with kind 3. Type 1002
                        // uses kind 6 with a different title.
                        notifier.openDetailsActivity("" + signalId, 3, actionTitle);
                    } else if (!json.isNull("ty") && json.getInt("ty") == 1001) {//通知

                        String message = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                        // Passes the notification title and the "c" field of the extras to the
                        // notifier's event handler.
                        notifier.handleEvent(message, json.getString("c"));

                    } else if (!json.isNull("ty") && json.getInt("ty") == 1002){

                        GloableData.hasNewStrategy = true;
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        String signalId = json.getString("id");
                        actionTitle = "跟单详情";
                        notifier.openDetailsActivity("" + signalId, 6, actionTitle);
                    } else if (!json.isNull("ty") && json.getInt("ty") == 3000) {   //报价提醒
                        // For tapped notifications the reminder payload is the "c" field of the
                        // extras, not EXTRA_MESSAGE. isNotification is true, and no login check is
                        // made here.
                        showQuoteRemind(context, json.getString("c"), true);
                    } else if (!json.isNull("ty") && (json.getInt("ty") == 6000 || json.getInt("ty") == 6001)) {
                        //指标提醒
                        showIndicatorRemind(context, json.getString("c"), true);
                    } else if (!json.isNull("ty") && json.getInt("ty") == 4000) {
                        // 打开 detail_AND 指定的页面
                        String detail = json.optString("detail_AND", "");
                        // An absent or empty "detail_AND" makes this type do nothing.
                        if (!TextUtils.isEmpty(detail)) {
                            IntentLauncher.launch(context, "PAGE", detail, "s_p_jg_notice");
                        }
                    } else if (!json.isNull("ty") && json.getInt("ty") == 5000) {
                        // Mirrors the custom-message handling of type 5000, with two differences
                        // in the "content" case: the alert text comes from EXTRA_ALERT and
                        // isFinishToMainActivity is set.
                        String action = json.optString("action");
                        if (!TextUtils.isEmpty(action)) {
                            try {
                                if (TextUtils.equals("url", action)) {//打开网址
                                    Intent intent1 = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                                    intent1.putExtra("launchTag", "s_p_jg_" + json.getString("key"));//推送 TAG
                                    intent1.putExtra("title", json.getString("action_title"));
                                    intent1.putExtra("url", json.getString("action_url"));
                                    intent1.putExtra("isFinishToMainActivity", true);
                                    IntentLauncher.launch(context, intent1);
                                } else if (TextUtils.equals("view", action)) {//打开定位
                                    String actionDetail = json.getString("action_AND");
                                    boolean isFinishToMain = true;
                                    //是否关闭应用，返回到主页面
                                    if (json.has("isFinishToMainActitity")) {
                                        String isFinishToMainActitity = json.getString("isFinishToMainActitity");
                                        if (TextUtils.equals(isFinishToMainActitity, "0")) {
                                            isFinishToMain = false;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(actionDetail)) {
                                        IntentLauncher.launchPageWithBackFlag(context, "PAGE", actionDetail, "s_p_jg_" + json.getString("key"), isFinishToMain);
                                    } else {
                                        ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                                    }
                                } else if (TextUtils.equals("content", action)) {
                                    Intent intent1 = new Intent(context, PushCommonAlertActivity.class);
                                    intent1.putExtra("launchTag", "s_p_jg_" + json.getString("key"));
                                    intent1.putExtra("title", json.getString("action_title"));
                                    intent1.putExtra("action", json.optString("action_btn_ty"));
                                    if (TextUtils.equals("url", json.optString("action_btn_ty"))) {
                                        intent1.putExtra("actionDetail", json.optString("action_url"));
                                    } else {
                                        intent1.putExtra("actionDetail", json.optString("action_AND"));
                                    }
                                    intent1.putExtra("btnText", json.optString("action_btn"));
                                    // The dialog body is the notification's own alert text taken
                                    // from the bundle.
                                    intent1.putExtra("content", bundle.getString(JPushInterface.EXTRA_ALERT));
                                    intent1.putExtra("isFinishToMainActivity", true);
                                    IntentLauncher.launch(context, intent1);
                                } else {
                                    ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                                }
                            } catch (Exception e) {
                                ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                            }
                        } else {
                            ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                        }

                    } else if (!json.isNull("ty") && json.getInt("ty") == 7000) {
                        showNotice(context, json.getString("c"), true);
                    } else if (!json.isNull("ty") && json.getInt("ty") == 7001) {
                        // The popup receives the full extras JSON re-serialised, matching the
                        // custom-message path, which also passes whole extras.
                        showPopup(context, json.toString(), true);
                    } else if (!json.isNull("ty") && json.getInt("ty") == 9899) {   //报价提醒
                        LogUtil.debug("JIGUANG", "收到透传的报价提醒消息2");
                        showStockRemind(context, json.getString("c"), true);
                    } else {//其他类型
                        // Any "ty" this client does not list, or a missing one, sends the user to
                        // the version-too-low page.
                        openVersionTooLowPage(context);
                    }


                } else {
                    // Fallback for notifications without extras: a plain message page showing the
                    // notification title and alert, with empty URI and image.
                    Intent intent1 = new Intent(context, PushDetailsActivity.class);
                    actionTitle = "即时消息";
                    intent1.putExtra("TITLEBAR_NAME", "即时消息");
                    intent1.putExtra("NOTIFICATION_TITLE", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
                    intent1.putExtra("NOTIFICATION_MESSAGE", bundle.getString(JPushInterface.EXTRA_ALERT));
                    intent1.putExtra("NOTIFICATION_URI", "");
                    intent1.putExtra("NOTIFICATION_IMAGE", "");
                    // back_open_app is true when the app process is not running, which tells the
                    // page that the app must be opened when the user goes back.
                    intent1.putExtra("back_open_app", !StatusBarUtils.isAppRunning(context, context.getPackageName()));
                    // A receiver context is not an Activity, so the new-task flag is needed to
                    // start an activity from here.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开版本过低提示页面
     *
     * @param context
     */
    private void openVersionTooLowPage(Context context) {


        // Opens the router-registered activity with a fixed page URL telling the user the app
        // version is too old.
        Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity context can start it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("url", "https://app.example/2017/versionTooLow.html");

        context.startActivity(intent);
    }


    /**
     * Parses a stock reminder that carries the current price, and shows it only when the watched
     * price has moved at least the float offset away from the point. The dialog intent is handed
     * to RemindDialogManager keyed by remind_id. An unparseable payload returns without showing
     * anything.
     */
    private void showStockRemind(Context context, String message, boolean isNotification) {
        LogUtil.debug("JPush:", "开启提醒");
        QuotesBean quote = parseQuoteWithNowPrice(message);
        if (quote == null) {
            return;
        }

        Intent intentService = new Intent();
        boolean openRemind_second = false;
        // A sellOrBuy of 1 compares the sell price. Any other value, including 0 from optInt when
        // "d" is missing, compares the buy price. For example, with point 100 and offset 5, a sell
        // of 105 passes (105 >= 105) but 103 does not. With offset 0 any non-NaN price passes.
        if (quote.getSellOrBuy() == 1) {
            openRemind_second = quote.getDoubleSell() >= quote.getPoint() + quote.getDoubleFloatOffset()
                    || quote.getDoubleSell() <= quote.getPoint() - quote.getDoubleFloatOffset();
        } else {
            openRemind_second = quote.getDoubleBuy() >= quote.getPoint() + quote.getDoubleFloatOffset()
                    || quote.getDoubleBuy() <= quote.getPoint() - quote.getDoubleFloatOffset();
        }
        if (openRemind_second) {

            LogUtil.debug("JPush:", "openRemind_second");
            intentService.setClass(context, RemindDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("launchTag", "s_p_jg_b");
            bundle.putString("id", quote.getId());
            bundle.putString("sell", quote.getSell() + "");
            bundle.putString("buy", quote.getBuy() + "");
            bundle.putString("point", quote.getPointStr() + "");
            bundle.putString("mar", quote.marginString);
            bundle.putString("name", quote.getName());
            bundle.putString("timestamp", quote.getTimestamp());
            bundle.putString("remark", quote.remark);
            // compare and sellOrBuy are stored as ints. The other quote values go in as strings,
            // with sell, buy and point built by string concatenation.
            bundle.putInt("compare", quote.getCompare());
            bundle.putInt("sellOrBuy", quote.getSellOrBuy());
            bundle.putString("floatOffset", quote.getFloatOffset());
            bundle.putString("nowPrice", quote.getNowPrice());
            bundle.putString("mp", quote.getMarginPercent());
            // A compare value of 2 marks the reminder as a float push (1). Every other compare
            // value gives 0.
            if (quote.getCompare() == 2) {
                bundle.putInt("is_float_push", 1);
            } else {
                bundle.putInt("is_float_push", 0);
            }

            intentService.putExtras(bundle);
            // "quote_stock_remind" sets these extras apart from the "quote_remind" ones, which
            // lack nowPrice and mp.
            intentService.putExtra("remind_type", "quote_stock_remind");

            // isNotification is passed through so the manager knows whether the reminder came from
            // a tapped notification or a custom message.
            RemindDialogManager.getInstance().pushRemindIntent(context, quote.remind_id, intentService, isNotification);
        }
    }

    /**
     * Same threshold test and dialog extras as showStockRemind, but it uses parseQuote, so no
     * current price or margin percent is needed or sent.
     */
    private void showQuoteRemind(Context context, String message, boolean isNotification) throws JSONException {
        LogUtil.debug("JPush:", "开启提醒");
        QuotesBean quote = parseQuote(message);
        if (quote == null) {
            return;
        }

        Intent intentService = new Intent();
        boolean openRemind_second = false;
        if (quote.getSellOrBuy() == 1) {
            openRemind_second = quote.getDoubleSell() >= quote.getPoint() + quote.getDoubleFloatOffset()
                    || quote.getDoubleSell() <= quote.getPoint() - quote.getDoubleFloatOffset();
        } else {
            openRemind_second = quote.getDoubleBuy() >= quote.getPoint() + quote.getDoubleFloatOffset()
                    || quote.getDoubleBuy() <= quote.getPoint() - quote.getDoubleFloatOffset();
        }
        if (openRemind_second) {

            LogUtil.debug("JPush:", "openRemind_second");
            intentService.setClass(context, RemindDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("launchTag", "s_p_jg_b");
            bundle.putString("id", quote.getId());
            bundle.putString("sell", quote.getSell() + "");
            bundle.putString("buy", quote.getBuy() + "");
            bundle.putString("point", quote.getPointStr() + "");
            bundle.putString("mar", quote.marginString);
            bundle.putString("name", quote.getName());
            bundle.putString("timestamp", quote.getTimestamp());
            bundle.putString("remark", quote.remark);
            bundle.putInt("compare", quote.getCompare());
            bundle.putInt("sellOrBuy", quote.getSellOrBuy());
            // String.valueOf turns a null float offset into the text "null" rather than storing a
            // null extra.
            bundle.putString("floatOffset", String.valueOf(quote.getFloatOffset()));

            if (quote.getCompare() == 2) {
                bundle.putInt("is_float_push", 1);
            } else {
                bundle.putInt("is_float_push", 0);
            }

            intentService.putExtras(bundle);
            intentService.putExtra("remind_type", "quote_remind");

            RemindDialogManager.getInstance().pushRemindIntent(context, quote.remind_id, intentService, isNotification);
        }
    }

    /**
     * Indicator reminders have no threshold test. Any payload Gson turns into a non-null bean is
     * pushed to the dialog manager. Gson returns null for null or empty input, and malformed JSON
     * throws into onReceive's catch.
     */
    private void showIndicatorRemind(Context context, String message, boolean isNotification) {
        LogUtil.verbose("IndicatorRemind", message);

        IndicatorRemindBean indicatorRemindBean = GsonHolder.getGson().fromJson(message, IndicatorRemindBean.class);
        if (indicatorRemindBean == null) {
            return;
        }

        Intent intentService = new Intent();
        intentService.setClass(context, RemindDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("launchTag", "s_p_jg_b");
        bundle.putString("qid", indicatorRemindBean.qid);
        bundle.putString("qName", indicatorRemindBean.baseName);
        // cycle and indexId are ints on the bean, so they are stored with putInt. The other
        // indicator fields are strings.
        bundle.putInt("cycleId", indicatorRemindBean.cycle);
        bundle.putString("timestamp", indicatorRemindBean.time);
        bundle.putString("singleDesc", indicatorRemindBean.direction);
        bundle.putString("indicatorDesc", indicatorRemindBean.content);
        bundle.putInt("indexId", indicatorRemindBean.indexId);

        intentService.putExtras(bundle);
        intentService.putExtra("remind_type", "indicator_remind");

        RemindDialogManager.getInstance().pushRemindIntent(context, indicatorRemindBean.remind_id, intentService, isNotification);
    }


    /**
     * 解析推送的消息
     *
     * @param msgStr 消息的信息
     */
    private MessageBean parseMessage(String msgStr) {
        // Only "ty" is required. "uid" and "id" default to "", and "vip" is read only for types
        // 1000 and 1002. Any exception, including null input, yields null.
        try {
            MessageBean messageBean = new MessageBean();
            JSONObject jb = new JSONObject(msgStr);
            messageBean.setType(jb.getInt("ty"));
            messageBean.uid = jb.optString("uid");
            messageBean.setReceiveId(jb.optString("id"));
            if (jb.getInt("ty") == 1000 || jb.getInt("ty") == 1002) {
                messageBean.setIsVip(jb.optInt("vip"));
            }
            return messageBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析推送的消息
     */
    private QuotesBean parseQuote(String quoteStr) {
        // Keys p, qn, sell, buy, qid, t, c, f and remind_id are required, and a missing one
        // returns null after printing the trace. "d" defaults to 0, and "mar" is copied only when
        // present and non-null.
        LogUtil.debug("push result: " + quoteStr);
        try {
            QuotesBean quote = new QuotesBean();
            JSONObject jb = new JSONObject(quoteStr);
            quote.setPointStr(jb.getString("p"));
            quote.setName(jb.getString("qn"));
            quote.setSell(jb.getString("sell"));
            quote.setBuy(jb.getString("buy"));
            quote.setId(jb.getString("qid"));
            quote.setSellOrBuy(jb.optInt("d"));
            if (!jb.isNull("mar")) {
                quote.marginString = jb.optString("mar");
            }
            quote.remark = jb.optString("remark");
            quote.setTimestamp(jb.getString("t"));
            quote.setCompare(jb.getInt("c"));
            quote.setFloatOffset(jb.getString("f"));
            quote.remind_id = jb.getString("remind_id");
            return quote;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as parseQuote, plus the required "now" and "mar_p" keys. It is static because
     * it touches no receiver state.
     */
    private static QuotesBean parseQuoteWithNowPrice(String quoteStr) {
        LogUtil.debug("push result: " + quoteStr);
        try {
            QuotesBean quote = new QuotesBean();
            JSONObject jb = new JSONObject(quoteStr);
            quote.setPointStr(jb.getString("p"));
            quote.setName(jb.getString("qn"));
            quote.setSell(jb.getString("sell"));
            quote.setBuy(jb.getString("buy"));
            quote.setId(jb.getString("qid"));
            quote.setSellOrBuy(jb.optInt("d"));
            if (!jb.isNull("mar")) {
                quote.marginString = jb.optString("mar");
            }
            quote.remark = jb.optString("remark");
            quote.setTimestamp(jb.getString("t"));
            quote.setCompare(jb.getInt("c"));
            quote.setFloatOffset(jb.getString("f"));
            quote.remind_id = jb.getString("remind_id");
            // A payload without "now" or "mar_p" throws here, so the whole quote is discarded
            // rather than shown with those values missing.
            quote.setNowPrice(jb.getString("now"));
            quote.setMarginPercent(jb.getString("mar_p"));

            return quote;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showNotice(Context context, String message, boolean isNotification) {


    }

    private void showPopup(Context context, String message, boolean isNotification) {

    }
}
