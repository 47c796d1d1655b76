/*
 * Opens PushDetailsActivity under Robolectric against the StandInServer and checks what the page
 * shows once its message has loaded. A page is built either straight from an intent or by
 * broadcasting a JPush notification-opened intent and opening whatever activity the receiver
 * starts. In both cases open pumps the main looper until the page has settled on its content view
 * or its reload view. Two tests skip the server and hand a parsed MessageBean to the activity's
 * private requestHandler, to check how the body's HTML is rendered. One of them serves an inline
 * image from a local HTTP server that holds the response back until the test releases it.
 */
package com.cymelix.stock.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.cymelix.stock.R;
import com.cymelix.stock.push.message.PushDetailsActivity;
import com.cymelix.stock.push.module.MessageBean;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push detail page: a tapped strategy push opens it, and it loads the message from the server. */
@RunWith(RobolectricTestRunner.class)
public class PushDetailsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, since every page built here loads its message from
        // this server.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Builds and sets up the page, then loops up to 1500 times: it sleeps 20 ms and runs the
     * queued main-looper work, stopping as soon as the content view or the reload view is visible.
     * The page is returned either way, so a page that never loads fails on the caller's assertions
     * rather than here.
     */
    private static Activity open(Intent intent) throws InterruptedException {
        Activity page = Robolectric.buildActivity(PushDetailsActivity.class, intent).setup().get();
        View content = page.findViewById(R.id.newsview), reload = page.findViewById(R.id.tv_reload);
        for (int i = 0; i < 1500 && content.getVisibility() != View.VISIBLE && reload.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            // Runs whatever has been posted to the main looper since the last round, so results
            // handed back to the UI thread reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /**
     * Flattens the view's text to a plain string, which drops any spans.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends the broadcast JPush would send for a tapped notification, restricted to this app's
     * package and carrying the given extras JSON. Idling the main looper lets the receiver run
     * before the started activity is read. That activity must be PushDetailsActivity; it is then
     * opened and loaded like any other page.
     */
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
        // Extras with ty 1000 and id 302 give the page the strategy-detail title, and message 302
        // is loaded from the server.
        Activity page = tap("{\"ty\":1000,\"id\":\"302\"}");
        assertEquals("策略详情", text(page, R.id.public_tb_tv_title));
        assertEquals("今日策略：白银逢低做多", text(page, R.id.message_title));
        assertTrue(text(page, R.id.messagetext).contains("白银日内关注支撑位附近的做多机会。"));
        assertEquals("策略", text(page, R.id.tv_tag1));
        // This message fills only the first tag; the second tag view is hidden, not left empty.
        assertEquals(View.GONE, page.findViewById(R.id.tv_tag2).getVisibility());
        assertEquals("关闭", text(page, R.id.button_no));
    }

    @Test
    public void tappedFollowingPushShowsItsStrategy() throws Exception {
        // Type 1002 opens the same page under the following-detail title, and the message for id
        // 303 is still fetched from the server.
        Activity page = tap("{\"ty\":1002,\"id\":\"303\"}");
        assertEquals("跟单详情", text(page, R.id.public_tb_tv_title));
        assertEquals("外汇周报", text(page, R.id.message_title));
    }

    @Test
    public void pushMessageLoadsAndAnUnknownOneOffersReload() throws Exception {
        // Built directly, so the test supplies the title bar name and message id that the receiver
        // would otherwise put in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class);
        intent.putExtra("TITLEBAR_NAME", "即时消息");
        intent.putExtra("id", "301");
        // The push's link and picture come with it and show with the loaded message.
        intent.putExtra("NOTIFICATION_URI", "https://example.com/gold");
        intent.putExtra("NOTIFICATION_IMAGE", "https://example.com/gold.png");
        Activity loaded = open(intent);
        assertEquals("黄金T+D价格提醒", text(loaded, R.id.message_title));
        assertEquals("查看详情", text(loaded, R.id.button_no));
        assertEquals(View.VISIBLE, loaded.findViewById(R.id.image_layout).getVisibility());

        // Reuses the same intent with an id the server has no message for, so the page shows the
        // reload view and hides the content.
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
        // requestHandler is private and is read by reflection. Sending it message 3482 with the
        // bean as its object makes the page render that bean without going to the server.
        ReflectionHelpers.<Handler>getField(page, "requestHandler").obtainMessage(3482, message).sendToTarget();
        // The handler only delivers once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        CharSequence shown = ((TextView) page.findViewById(R.id.messagetext)).getText();
        // The page puts three spaces before the body and strips the tags, so 本周<b>美元</b>走势回顾
        // becomes the shown string. The bold span must cover exactly 美元, which is characters 5 to
        // 7 of it.
        assertEquals("   本周美元走势回顾", shown.toString());
        assertTrue(shown instanceof Spanned);
        StyleSpan[] bold = ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("美元", shown.subSequence(((Spanned) shown).getSpanStart(bold[0]), ((Spanned) shown).getSpanEnd(bold[0])).toString());
    }

    @Test
    public void inlineImageLoadsOffTheMainThread() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 pixel PNG is encoded into memory and used as the image response body.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The latch holds the image response back, so the test can look at the page before any
        // image bytes arrive.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean served = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is read back when the image URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            try {
                // Waits at most five seconds for the release, then serves the image anyway.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
            // Only set after the body is written and the exchange closed, so false means no image
            // has been delivered.
            served.set(true);
        });
        images.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class);
            intent.putExtra("id", "301");
            Activity page = open(intent);
            // The img tag points at the local server's chosen port.
            MessageBean message = new Gson().fromJson("{\"title\":\"图\",\"context\":\"看图<img src='http://127.0.0.1:"
                    + images.getAddress().getPort() + "/a.png'>\"}", MessageBean.class);
            ReflectionHelpers.<Handler>getField(page, "requestHandler").obtainMessage(3482, message).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            // The page is shown before the image arrives: the main thread did not wait on the network.
            assertFalse(served.get());
            assertTrue(text(page, R.id.messagetext).startsWith("   看图"));

            release.countDown();
            // Polls up to 500 rounds of 20 ms until an ImageSpan exists whose drawable is 3 pixels
            // wide. That width only appears once the served bitmap has been decoded and swapped
            // in.
            ImageSpan[] shown = new ImageSpan[0];
            for (int i = 0; i < 500 && (shown.length == 0 || shown[0].getDrawable().getBounds().width() != 3); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                CharSequence text = ((TextView) page.findViewById(R.id.messagetext)).getText();
                shown = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
            }
            assertEquals(1, shown.length);
            // A height of 2 confirms that the drawable's bounds come from the served 3 by 2 image.
            assertEquals(2, shown[0].getDrawable().getBounds().height());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; the 0 means stop
            // without waiting.
            images.stop(0);
        }
    }
}
