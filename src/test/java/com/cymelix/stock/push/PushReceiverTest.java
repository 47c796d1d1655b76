/*
 * Sends the app's own receiver the broadcasts JPush delivers, both custom messages and
 * notification taps, and checks which activity is started, with what extras, and what the
 * resulting dialog shows. A message's type goes in the extras JSON as ty, and its body goes in the
 * message extra. broadcast idles the main looper so the receiver runs, then pops the next started
 * activity, which is null when nothing was opened. A user with an access token is saved before
 * each test, and one test clears it to show that reminds are then dropped.
 */
package com.cymelix.stock.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cymelix.stock.R;
import com.cymelix.stock.push.activity.RemindDialogActivity;
import com.cymelix.stock.push.message.PushCommonAlertActivity;
import com.cymelix.stock.push.message.PushDetailsActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.data.UserData;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JPush hands the app its messages as broadcasts; the tests send them as JPush does and look at what opens. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    /**
     * Saves a user with an access token through UserData, so the receiver sees a logged-in user.
     */
    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.accessToken = "token-1";
        UserData.getInstance(app).saveUser(user);
    }

    /**
     * Every broadcast carries the same notification title and alert text, while the extras and
     * message may be null. Returns null when the receiver started no activity.
     */
    private Intent broadcast(String action, String extras, String message) {
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "行情快讯");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "黄金突破1800");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent message(int type, String body) {
        return broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"ty\":" + type + "}", body);
    }

    /**
     * Builds a quote remind body with a fixed price of 1800, a name, a sell price and an id, plus
     * the given buy price and remind id. Its t field is the current time in milliseconds. extra is
     * spliced in as raw JSON fields before the closing brace, so it must be empty or start with a
     * comma.
     */
    private static String quote(String remindId, String buy, String extra) {
        return "{\"p\":\"1800\",\"qn\":\"黄金T+D\",\"sell\":\"1810\",\"buy\":\"" + buy + "\",\"qid\":\"AUTD\",\"t\":\""
                + System.currentTimeMillis() + "\",\"c\":0,\"f\":\"0\",\"remind_id\":\"" + remindId + "\"" + extra + "}";
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the started intent targets RemindDialogActivity, builds the dialog from that
     * exact intent, and idles the looper so any work it posted during setup runs.
     */
    private static RemindDialogActivity open(Intent started) {
        assertEquals(RemindDialogActivity.class.getName(), started.getComponent().getClassName());
        RemindDialogActivity dialog = Robolectric.buildActivity(RemindDialogActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void quoteRemindRingsTheAlarmDialog() {
        // Type 3000 with a buy price of 1805 opens the dialog, which shows the quote's qn name.
        RemindDialogActivity dialog = open(message(3000, quote("q1", "1805", "")));
        assertEquals("黄金T+D", text(dialog, R.id.remind_pop_type));
        assertEquals("我知道了", text(dialog, R.id.dl_btn_bottom_cancel));
    }

    @Test
    public void aDismissedTappedRemindOpensAgainWhenTappedAgain() throws Exception {
        // For a tapped remind, the quote JSON travels as a string in the c field of the extras.
        String tapped = new JSONObject().put("ty", 3000).put("c", quote("q31", "1805", "")).toString();
        // Runs the tap twice; the second tap must still start an activity even though the first
        // dialog was dismissed.
        for (int i = 0; i < 2; i++) {
            Intent started = broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, tapped, null);
            assertNotNull(started);
            open(started).findViewById(R.id.dl_btn_bottom_cancel).performClick();
            ShadowLooper.idleMainLooper();
            shadowOf(app).clearNextStartedActivities();  // the dialog may go on to a remind queued before it
        }
    }

    @Test
    public void stockRemindShowsTheLatestPrice() {
        // Type 9899 adds now and mar_p fields. The dialog shows p as the target price, now as the
        // latest price, and mar_p with a sign and percent, so 1.5 becomes (+1.5%).
        RemindDialogActivity dialog = open(message(9899, quote("s1", "1805", ",\"now\":\"1806\",\"mar_p\":\"1.5\"")));
        assertEquals("提醒：价格涨到1800", text(dialog, R.id.remind_pop_point));
        assertEquals("最新价：1806", text(dialog, R.id.remind_pop_buy));
        assertEquals("(+1.5%)", text(dialog, R.id.remind_pop_sell));
    }

    @Test
    public void indicatorRemindShowsTheSignal() {
        // Both types open the indicator layout. The 指标 : prefix in content is cut, leaving MACD金叉.
        for (int type : new int[]{6000, 6001}) {
            RemindDialogActivity dialog = open(message(type, "{\"qid\":\"AUTD\",\"baseName\":\"黄金T+D\",\"direction\":\"多头信号\","
                    + "\"content\":\"指标 :MACD金叉\",\"indexId\":3,\"time\":\"10:30\",\"remind_id\":\"i" + type + "\"}"));
            assertEquals("多头信号", text(dialog, R.id.tv_single_desc));
            assertEquals("MACD金叉", text(dialog, R.id.tv_indicator_desc));
        }
    }

    @Test
    public void alertPushOpensTheAlertWhileTheAppRuns() {
        Intent started = message(5001, null);
        assertNull(started);  // no title: dropped
        // With a title, content and button, the alert starts with launchTag set to s_p_jg_
        // followed by the key, and actionDetail set to action_url.
        started = broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"ty\":5001,\"key\":\"k1\",\"title\":\"维护通知\",\"content\":\"今晚维护\",\"action_btn\":\"查看\",\"action_btn_ty\":\"url\",\"action_url\":\"http://x/y\"}", null);
        assertEquals(PushCommonAlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s_p_jg_k1", started.getStringExtra("launchTag"));
        assertEquals("http://x/y", started.getStringExtra("actionDetail"));
        PushCommonAlertActivity alert = Robolectric.buildActivity(PushCommonAlertActivity.class, started).setup().get();
        assertEquals("维护通知", text(alert, R.id.public_dl_tv_title));
        assertEquals("查看", text(alert, R.id.dl_btn_bottom_ok));

        // Type 5000 with action content puts the context text in the content extra. No button was
        // given, so btnText is an empty string rather than null.
        Intent content = broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"ty\":5000,\"action\":\"content\",\"key\":\"k2\",\"action_title\":\"公告\",\"context\":\"正文\"}", null);
        assertEquals(PushCommonAlertActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("正文", content.getStringExtra("content"));
        assertEquals("", content.getStringExtra("btnText"));
    }

    @Test
    public void alertPushInTheBackgroundPostsANotification() {
        // With no running processes listed, the app looks as if it is not in the foreground. The
        // receiver then starts nothing and posts a notification under id 1235, titled with the
        // push title.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        Intent started = broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"ty\":5001,\"key\":\"k3\",\"title\":\"维护通知\",\"content\":\"今晚维护\"}", null);
        assertNull(started);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1235);
        assertNotNull(notification);
        assertEquals("维护通知", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void tappedPlainNotificationOpensThePushDetail() {
        // A tap with no extras opens the detail page with the instant-message title and passes the
        // alert text as NOTIFICATION_MESSAGE.
        Intent started = broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
        assertEquals(PushDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("即时消息", started.getStringExtra("TITLEBAR_NAME"));
        assertEquals("黄金突破1800", started.getStringExtra("NOTIFICATION_MESSAGE"));
    }

    @Test
    public void remindsNeedALoginAndAPriceBeyondTheBand() {
        // The f field of 0 is removed so it is not duplicated, then d 0 and f 10 are added with a
        // buy price of 1795. Even while logged in, nothing starts.
        assertNull(message(3000, quote("q2", "1795", ",\"d\":0,\"f\":\"10\"").replace("\"f\":\"0\",", "")));
        // Once the user is cleared, a quote that opens the dialog when logged in, and an indicator
        // remind, both start nothing.
        UserData.getInstance(app).clearUser();
        assertNull(message(3000, quote("q3", "1805", "")));
        assertNull(message(6000, "{\"qid\":\"AUTD\",\"remind_id\":\"i9\"}"));
    }

    @Test
    public void badActionShowsAReadError() {
        // Type 5000 with action view and an empty action_AND starts nothing and shows the
        // read-data-error toast.
        assertNull(broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"ty\":5000,\"action\":\"view\",\"key\":\"k\",\"action_AND\":\"\"}", null));
        assertEquals("读取数据错误", ShadowToast.getTextOfLatestToast());
    }
}
