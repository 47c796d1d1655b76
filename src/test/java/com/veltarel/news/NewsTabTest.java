/*
 * Hosts the news tab fragments through Screens while StandInServer runs and checks their shown
 * texts. It covers the flash tab's page and futures type titles, and the news home got from a
 * Router id with its institution tab and its pager. It also covers the institution page retrying
 * after a network failure, the live list's news and calendar rows, and the stock flash list. The
 * last test checks that a dragged futures tab order is what FutureTabCache loads afterwards.
 */
package com.veltarel.news;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.cache.FutureTabCache;
import com.veltarel.news.future.fragment.NewsFutureEditFragment;
import com.veltarel.news.future.fragment.NewsItemStockFlashFragment;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.future.widget.helper.ItemTouchAdapter;
import com.veltarel.news.home.NewsFlashFragment;
import com.veltarel.news.institution.NewsInstitutionFragment;
import com.veltarel.news.lives.NewsLivesFragment;

import org.ellalix.router.Router;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news home (Router id) with its type tabs; the flash tab: its three pages, the live list with data (calendar) rows, the futures tabs and their order, the stock flashes. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static View root(FragmentActivity host) {
        return host.getWindow().getDecorView();
    }

    @Test
    public void flashTabShowsItsPagesAndTheFuturesTypeTabs() throws Exception {
        // Waits until one futures type title shows, then checks all three page titles and all
        // three type titles together.
        List<String> texts = Screens.await(root(Screens.host(new NewsFlashFragment())), "外汇");
        assertTrue(texts.containsAll(List.of("综合", "期货", "股票", "要闻", "黄金", "外汇")));
    }

    @Test
    public void newsHomeShowsInstitutionsThenOneTabPerType() throws Exception {
        // The Router result for this id is cast to Fragment and hosted like a tab.
        Fragment home = (Fragment) Router.getInstance().getActivityClass(83886093);
        List<String> texts = Screens.await(root(Screens.host(home)), "外汇");
        assertTrue(texts.containsAll(List.of("机构新闻", "要闻", "黄金", "外汇")));
        // The pager must have a height after layout, so its pages actually take up space.
        assertTrue(home.getView().findViewById(R.id.vp_news_pager).getHeight() > 0);
        View institutions = null;
        // Keeps the view of the last NewsInstitutionFragment among the home's child fragments. It
        // stays null if there is none.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            institutions = page instanceof NewsInstitutionFragment ? page.getView() : institutions;
        }
        assertTrue(Screens.await(institutions, "多家机构上调").contains("多家机构上调全年经济增长预期"));
    }

    @Test
    public void institutionPageRetriesAfterANetworkFailure() throws Exception {
        // The server is down while the page first loads, so the failure views show. It is
        // restarted before the retry click so that the reload can succeed.
        StandInServer.stop();
        View page = root(Screens.host(new NewsInstitutionFragment()));
        List<String> failed = Screens.await(page, "重新加载");
        StandInServer.start();
        assertTrue(failed.containsAll(List.of("网络连接失败", "重新加载")));
        page.findViewById(R.id.btn_network_failure).performClick();
        assertTrue(Screens.await(page, "多家机构上调").contains("多家机构上调全年经济增长预期"));
    }

    @Test
    public void liveListShowsNewsAndCalendarRows() throws Exception {
        List<String> texts = Screens.await(root(Screens.host(new NewsLivesFragment())), "公布值");
        assertTrue(texts.contains("现货黄金短线拉升，日内涨幅扩大"));
        assertTrue(texts.containsAll(List.of("美国上周初请失业金人数(万人)", "前值:22.1", "预测值:22.5", "公布值:21.9")));
    }

    @Test
    public void stockFlashListShowsTheLiveItems() throws Exception {
        List<String> texts = Screens.await(root(Screens.host(new NewsItemStockFlashFragment())), "现货黄金短线拉升");
        // Matches on the joined string, since the title may be only part of a longer shown text.
        // texts.contains needs an exact item.
        assertTrue(String.join("\n", texts).contains("现货黄金短线拉升，日内涨幅扩大"));
    }

    @Test
    public void reorderedFuturesTabsAreSavedInTheDraggedOrder() throws Exception {
        // The flash tab is hosted and awaited until its futures type titles show before the edit
        // fragment is hosted.
        Screens.await(root(Screens.host(new NewsFlashFragment())), "外汇");
        FragmentActivity edit = Screens.host(new NewsFutureEditFragment());
        RecyclerView grid = edit.findViewById(R.id.rv_grid);
        ((ItemTouchAdapter) grid.getAdapter()).onItemMove(1, 2);
        edit.findViewById(R.id.btn_finish).performClick();
        List<String> saved = new ArrayList<>();
        for (NewsFutureType type : FutureTabCache.loadFutureTabs()) {
            saved.add(type.desc);
        }
        assertEquals(List.of("要闻", "外汇", "黄金"), saved);
    }
}
