package com.cymelix.stock.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.cymelix.stock.R;
import com.cymelix.stock.push.message.PushDetailsActivity;
import com.cymelix.stock.push.module.MessageBean;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push detail page: a tapped strategy push opens it, and it loads the message from the server. */
@RunWith(RobolectricTestRunner.class)
public class PushDetailsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static Activity open(Intent intent) throws InterruptedException {
        Activity page = Robolectric.buildActivity(PushDetailsActivity.class, intent).setup().get();
        View content = page.findViewById(R.id.newsview), reload = page.findViewById(R.id.tv_reload);
        for (int i = 0; i < 1500 && content.getVisibility() != View.VISIBLE && reload.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity tap(String extras) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        tap.setPackage(app.getPackageName());
        tap.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDetailsActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    @Test
    public void tappedStrategyPushShowsItsDetail() throws Exception {
        Activity page = tap("{\"ty\":1000,\"id\":\"302\"}");
        assertEquals("策略详情", text(page, R.id.public_tb_tv_title));
        assertEquals("今日策略：白银逢低做多", text(page, R.id.message_title));
        assertTrue(text(page, R.id.messagetext).contains("白银日内关注支撑位附近的做多机会。"));
        assertEquals("策略", text(page, R.id.tv_tag1));
        assertEquals(View.GONE, page.findViewById(R.id.tv_tag2).getVisibility());
        assertEquals("关闭", text(page, R.id.button_no));
    }

    @Test
    public void tappedFollowingPushShowsItsStrategy() throws Exception {
        Activity page = tap("{\"ty\":1002,\"id\":\"303\"}");
        assertEquals("跟单详情", text(page, R.id.public_tb_tv_title));
        assertEquals("外汇周报", text(page, R.id.message_title));
    }

    @Test
    public void pushMessageLoadsAndAnUnknownOneOffersReload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class);
        intent.putExtra("TITLEBAR_NAME", "即时消息");
        intent.putExtra("id", "301");
        assertEquals("黄金T+D价格提醒", text(open(intent), R.id.message_title));

        intent.putExtra("id", "999");
        Activity page = open(intent);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_reload).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.newsview).getVisibility());
    }

    @Test
    public void loadedMessageKeepsItsMarkup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class);
        intent.putExtra("TITLEBAR_NAME", "即时消息");
        intent.putExtra("id", "301");
        Activity page = open(intent);
        MessageBean message = new Gson().fromJson("{\"title\":\"外汇周报\",\"context\":\"本周<b>美元</b>走势回顾\"}", MessageBean.class);
        ReflectionHelpers.<Handler>getField(page, "requestHandler").obtainMessage(3482, message).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        CharSequence shown = ((TextView) page.findViewById(R.id.messagetext)).getText();
        assertEquals("   本周美元走势回顾", shown.toString());
        assertTrue(shown instanceof Spanned);
        StyleSpan[] bold = ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("美元", shown.subSequence(((Spanned) shown).getSpanStart(bold[0]), ((Spanned) shown).getSpanEnd(bold[0])).toString());
    }
}
