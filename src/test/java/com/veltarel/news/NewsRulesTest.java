/*
 * Checks three rules behind the news lists and the font menu. Scrolling the type "1" list until
 * the footer's no-more hint shows must keep earlier rows. A pull-to-refresh while StandInServer is
 * stopped must end with refreshing off and the rows kept. FontSizeMenu must change the saved size
 * in steps of 2, stop at 30 and 10, and call its listener only when the size changes.
 */
package com.veltarel.news;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.widget.FontSizeMenu;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the news jobs rest on: paging to the end of a list, a failed refresh, the font size steps and limits. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsAndSaysNoMore() throws Exception {
        FragmentActivity host = Screens.host(NewsGeneralFragment.newInstance("1", "要闻", false));
        View root = host.getWindow().getDecorView();
        Screens.await(root, "央行公开市场操作平稳");
        RecyclerView list = host.findViewById(R.id.ptr_recyclerView);
        // The hint is read from the string resource. The assert below also checks its literal
        // text.
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.lfrecyclerview_footer_hint_nomore);
        // Scrolls 500 px per round to pull in the next pages, and stops as soon as the no-more
        // hint is among the shown texts.
        for (int i = 0; i < 1500 && !Screens.texts(root).contains(noMore); i++) {
            list.scrollBy(0, 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = Screens.texts(root);
        assertTrue(texts.contains("没有更多了"));
        // A row of the list is still shown after the empty page, so that page did not clear the
        // rows.
        assertTrue(texts.contains("财政政策持续发力稳增长"));
    }

    @Test
    public void aFailedRefreshKeepsTheRowsAndEndsTheRefresh() throws Exception {
        FragmentActivity host = Screens.host(NewsGeneralFragment.newInstance("1", "要闻", false));
        View root = host.getWindow().getDecorView();
        Screens.await(root, "央行公开市场操作平稳");
        PullToRefreshRecycleView list = host.findViewById(R.id.ptr_recyclerView);
        // The server is stopped only after the first page has loaded, so the refresh fails while
        // the rows already exist. The finally block restarts the server for later tests.
        StandInServer.stop();
        try {
            list.autoRefresh();
            // Polls while the list still reports refreshing. The failed request must end that
            // state.
            for (int i = 0; i < 1500 && list.isRefreshing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            StandInServer.start();
        }
        assertFalse(list.isRefreshing());
        assertTrue(Screens.texts(root).contains("央行公开市场操作平稳，资金面宽松"));
    }

    @Test
    public void fontSizeStepsByTwoWithinTenToThirtyAndIsSaved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> told = new ArrayList<>();
        FontSizeMenu.FontSizeListener listener = new FontSizeMenu.FontSizeListener() {
            @Override
            public void onFontSizeIncreased(int size) {
                told.add(size);
            }

            @Override
            public void onFontSizeDecreased(int size) {
                told.add(-size);
            }
        };
        FontSizeMenu menu = new FontSizeMenu();
        // show sets the starting size 28 and the listener, and showAt displays the popup at the
        // content view. The popup content is read from the application shadow.
        menu.show(activity, 28, listener);
        menu.showAt(activity.findViewById(android.R.id.content));
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_text_up).performClick();
        // 28 + 2 = 30 on the first tap. The second tap would give 32, above the limit, so the
        // saved size stays 30.
        popup.findViewById(R.id.tv_text_up).performClick();
        assertEquals(30, NewsDataManager.getInstance().getNewsTextSize());

        menu.show(activity, 12, listener);
        menu.showAt(activity.findViewById(android.R.id.content));
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_text_down).performClick();
        // 12 - 2 = 10 on the first tap. The second would give 8, below the limit, so the size
        // stays 10.
        popup.findViewById(R.id.tv_text_down).performClick();
        assertEquals(10, NewsDataManager.getInstance().getNewsTextSize());
        // The listener got exactly one call each way: the increase with 30 and the decrease with
        // 10, stored negated. Taps at a limit do not call it.
        assertEquals(List.of(30, -10), told);
    }
}
