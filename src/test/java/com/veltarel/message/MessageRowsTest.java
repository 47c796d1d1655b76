/*
 * Opens the message detail screen for the exchange-notice type while StandInServer runs and polls
 * until rows are drawn. It then reads the text of every shown TextView in tree order to check the
 * row count, the row order and the exchange name under each row. The server is started once before
 * the class's tests and stopped after all of them. The texts helper and the polling loop turn the
 * view tree into one newline-joined string, which the test splits on the notice label.
 */
package com.veltarel.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.active.message.NewMessageDetailActivity;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exchange notices of the message list, each row drawn by the exchange message renderer. */
@RunWith(RobolectricTestRunner.class)
public class MessageRowsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Walks the tree depth first. A shown TextView adds its text and a newline, a ViewGroup
     * recurses into its children in index order, and any other view adds nothing. TextViews that
     * are not shown are skipped, so text of gone or invisible rows never enters the result.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void exchangeNoticesAreShownAsRows() throws Exception {
        Intent intent = new Intent().putExtra("type", "exchangenotice").putExtra("name", "交易所公告");
        Activity list = Robolectric.buildActivity(NewMessageDetailActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Polls up to 1500 times with 20 ms sleeps, idling the main looper so that posted network
        // callbacks run. If the label never appears, the loop just ends and the asserts fail.
        for (int i = 0; i < 1500 && !texts(root).contains("交易所公告"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the stand-in holds two exchange notices (of five messages): one row each, newest first
        String[] rows = texts(root).split("\n交易所公告\n");
        // Splitting on the label wrapped in newlines gives the text before the first label plus
        // one piece after each label, so two labels give three pieces. The next line compares the
        // two tails as strings.
        assertEquals(3, rows.length);
        assertTrue(rows[1].compareTo(rows[2]) > 0);
        // each under the name of its exchange
        assertTrue(rows[0].endsWith("上海期货交易所") && rows[1].endsWith("上海黄金交易所"));
    }
}
