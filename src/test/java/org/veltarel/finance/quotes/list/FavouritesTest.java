package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.QuotesScanRecentFragment;
import org.veltarel.finance.quotes.list.custom.CustomFeStore;
import org.veltarel.finance.quotes.list.fragment.AllCustomFragment;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites tab (AllCustomFragment): all favourites, recently viewed and the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    static void favourite(Context context, String id, String name) {
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        bean.name = name;
        CustomQuotesData.getInstance(context).addQuote(bean);
    }

    @Test
    public void tabShowsTheGroupsAndTheFavouritesWithLivePrices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        favourite(context, "AUTD", "黄金T+D");
        favourite(context, "SC2410", "原油2410");
        new CustomFeStore().saveCustomFeList("[{\"feName\":\"能源\",\"feCount\":\"1\",\"csmbDatas\":{\"SC2410\":\"原油2410\"}}]");

        Activity a = QuoteScreens.host(AllCustomFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "原油2410");
        QuoteScreens.waitFor(() -> {   // the rows get their live prices
            List<String> shown = QuoteScreens.texts(a);
            return shown.get(shown.indexOf("原油2410") + 2).matches("\\d+\\.\\d+") ? shown : null;
        });
        QuoteScreens.waitForTexts(a, "全部", "最近浏览", "能源");   // the tab titles
        // pages: all favourites, recently viewed, then one a group
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(1) instanceof QuotesScanRecentFragment);
        assertEquals("能源", pages.getItem(2).getArguments().getString("fe_name"));
    }
}
