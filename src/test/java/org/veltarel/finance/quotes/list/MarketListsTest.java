package org.veltarel.finance.quotes.list;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.AllQuotesFragment;
import org.veltarel.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The market categories and their live quote lists (AllQuotesFragment → QuoteFragment). */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void categoriesShowAsTabsAndTheFirstListShowsItsQuotes() throws Exception {
        Activity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
        List<String> shown = QuoteScreens.waitForTexts(a, "上海黄金", "黄金T+D", "白银T+D");
        assertEquals(Arrays.asList("上海黄金", "国际贵金属", "国内期货", "外汇", "沪深股市"), shown.subList(0, 5));

        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        QuoteScreens.waitForTexts(a, "沪金2412", "原油2410");
    }
}
