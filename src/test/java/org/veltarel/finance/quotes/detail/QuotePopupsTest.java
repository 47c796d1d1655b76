/*
 * Robolectric tests of the pop-ups on the quote detail screens, with the server started once for
 * the class. Before each test, SettingData's static instance is cleared by reflection and the
 * animator duration scale is set to 0. latestWindow reads the window roots that
 * WindowManagerGlobal keeps and takes the last one added; the tests reach each pop-up's views this
 * way. labelled finds the first view under a root that shows a text. Each test opens
 * QuotesTradeActivity or QuotesKChartActivity from an Intent, clicks, and checks SettingData, the
 * texts shown or the pop-up's fields.
 */
package org.veltarel.finance.quotes.detail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail's pop-ups: the more-periods list of the period row, the quote list of the landscape chart, the sign. */
@RunWith(RobolectricTestRunner.class)
public class QuotePopupsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void noEndlessAnimations() throws Exception {
        // SettingData is kept in a static field: an earlier test's saved period must not carry over.
        java.lang.reflect.Field settings = org.veltarel.finance.common.SettingData.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // setDurationScale is reached by reflection; a scale of 0 makes every ValueAnimator end at
        // once.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    private static View labelled(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
        // the first match is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no " + text, !found.isEmpty());
        return found.get(0);
    }

    /** The newest window on the screen: the pop-up just shown. */
    private static View latestWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // mViews is WindowManagerGlobal's private list of window roots, kept in the order they
        // were added, so the last entry is the newest window.
        java.util.List<?> roots = (java.util.List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) roots.get(roots.size() - 1);
    }

    @Test
    public void morePeriodsFirstReturnToTheRememberedOneThenOfferTheRest() throws Exception {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        View more = screen.findViewById(R.id.cl_more);
        // The first tap opens no pop-up; it only brings back the remembered period, type 9. The
        // second tap opens the list, and choosing "1小时" sets type 5 and the text beside the
        // button.
        more.performClick();
        // The period last picked there ("4小时" at first) comes back without the pop-up.
        assertEquals(9, SettingData.getInstance(screen).getKType());
        more.performClick();
        labelled(latestWindow(), "1小时").performClick();
        assertEquals(5, SettingData.getInstance(screen).getKType());
        assertEquals("1小时", ((TextView) screen.findViewById(R.id.tv_more_desc)).getText().toString());
    }

    @Test
    public void quoteListOfTheLandscapeChartSwitchesTheQuote() throws Exception {
        ArrayList<QuotesBean> beans = new ArrayList<>();
        for (String[] q : new String[][]{{"AUTD", "黄金T+D"}, {"XAU", "伦敦金"}}) {
            QuotesBean bean = new QuotesBean();
            bean.id = q[0];
            bean.name = q[1];
            beans.add(bean);
        }
        // The chart gets the current quote's id, name and index 0, together with both beans, which
        // fill its quote list.
        Intent intent = new Intent().putExtra("id", "AUTD").putExtra("quote_name", "黄金T+D").putExtra("index", 0)
                .putParcelableArrayListExtra("beans", beans);
        QuotesKChartActivity screen = Robolectric.buildActivity(QuotesKChartActivity.class, intent).setup().get();
        // The pop-up must list the current quote as well as the other one. Picking "伦敦金" switches
        // the screen, which is checked by waiting for that name to show.
        screen.findViewById(R.id.ll_quote_name).performClick();
        View popup = latestWindow();
        labelled(popup, "黄金T+D");
        labelled(popup, "伦敦金").performClick();
        QuoteScreens.waitForTexts(screen, "伦敦金");
    }

    @Test
    public void signShowsTheExchangeAndWhetherTheQuoteTrades() throws Exception {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        // The sign becomes visible only after data arrives, so the wait returns the view once it
        // is VISIBLE.
        View sign = QuoteScreens.waitFor(() -> screen.findViewById(R.id.cl_sign).getVisibility() == View.VISIBLE ? screen.findViewById(R.id.cl_sign) : null);
        sign.performClick();
        // The quote's extra information is fetched on the first tap; the pop-up shows it then.
        TextView exchange = QuoteScreens.waitFor(() -> {
            try {
                return latestWindow().findViewById(R.id.tv_exchange);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("上海黄金(SGE)", exchange.getText().toString());
        // The detail does not offer the quote for trading.
        assertEquals("示例应用不支持该品种交易", ((TextView) latestWindow().findViewById(R.id.tv_trade)).getText().toString());
    }
}
