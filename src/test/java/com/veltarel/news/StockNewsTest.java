/*
 * Drives the stock news fragment and its detail activity under Robolectric against StandInServer,
 * which runs for the whole class between startServer and stopServer. The tab is hosted through
 * Screens.host and its rows are read back as on-screen texts. A row click is followed into
 * StockNewsDetailActivity, and its HTML is taken from the WebView's shadow. Each wait loop sleeps
 * 20 ms and idles the main looper up to 1500 times, so a step waits about 30 seconds at most; work
 * posted back to the main thread only runs when the looper is idled.
 */
package com.veltarel.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.stock.StockNewsDetailActivity;
import com.veltarel.news.stock.StockNewsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail's stock news tab (also when its instrument changes) and a stock news detail read from its page by the server's XPath rules. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void stockNewsRowOpensTheArticleCutFromItsPage() throws Exception {
        StockNewsFragment news = new StockNewsFragment();
        Bundle args = new Bundle();
        // The typeId selects the instrument whose news the tab lists; the assertions below expect
        // two of its rows and not a third article.
        args.putString("typeId", "AUTD");
        news.setArguments(args);
        FragmentActivity host = Screens.host(news);
        // Returns the texts on screen once the awaited row title has appeared, so the first page
        // has loaded before anything is checked.
        List<String> texts = Screens.await(host.getWindow().getDecorView(), "黄金ETF持仓");
        assertTrue(texts.contains("白银跟随黄金走高，工业需求预期改善"));
        assertTrue(texts.contains("黄金ETF持仓连续三日增加"));
        assertFalse(texts.contains("金价高位震荡，关注美国就业数据"));

        // findViewById returns the first row container in the hierarchy, so this opens the first
        // listed article.
        host.findViewById(R.id.ll_item_news).performClick();
        // Robolectric does not launch the started activity, so the intent is taken from the shadow
        // and the detail activity is built from it by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(StockNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        StockNewsDetailActivity detail = Robolectric.buildActivity(StockNewsDetailActivity.class, intent).setup().get();
        // The layout holds the com.tencent.smtt WebView wrapper; getView gives the platform
        // WebView, whose shadow records loadDataWithBaseURL calls.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getView();
        // The article HTML is loaded as data only after its page has been fetched and cut, so the
        // loop waits for the first loadDataWithBaseURL call.
        for (int i = 0; i < 1500 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The body text and the source name must survive the cut, while the advertisement text
        // must not.
        assertTrue(html.contains("白银价格跟随黄金上行"));
        assertTrue(html.contains("示例金融"));
        assertFalse(html.contains("广告"));
    }

    @Test
    public void articlePageThatCannotBeReadShowsTheFailure() throws Exception {
        // The host and port come from the veltarel.server system property; page 999 is one the
        // detail cannot read, which drives its failure branch.
        Intent intent = new Intent().putExtra("url", "http://" + System.getProperty("veltarel.server") + "/news/page/999");
        StockNewsDetailActivity detail = Robolectric.buildActivity(StockNewsDetailActivity.class, intent).setup().get();
        View loading = detail.findViewById(R.id.llyt_loading);
        // Waits while the loading layout is visible; once loading ends on failure it must be GONE
        // and the network error layout VISIBLE.
        for (int i = 0; i < 1500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.network_layout).getVisibility());
    }

    @Test
    public void anotherInstrumentListsItsOwnNewsFromTheTop() throws Exception {
        StockNewsFragment news = new StockNewsFragment();
        Bundle args = new Bundle();
        // an instrument the server has no name for: its tab lists every article, two pages of them
        args.putString("typeId", "NEWS");
        news.setArguments(args);
        FragmentActivity host = Screens.host(news);
        View root = host.getWindow().getDecorView();
        Screens.await(root, "央行公开市场操作平稳");
        RecyclerView list = host.findViewById(R.id.ptr_recyclerView);
        // The footer's no-more hint appears only after the last page has loaded, so each pass
        // scrolls 500 px to trigger the next page until it shows.
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.lfrecyclerview_footer_hint_nomore);
        for (int i = 0; i < 1500 && !Screens.texts(root).contains(noMore); i++) {
            list.scrollBy(0, 500);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Screens.texts(root).contains("财政政策持续发力稳增长"));

        // Changing the instrument on the live fragment must replace the list: the loop waits until
        // the old instrument's article disappears, then the new instrument's row must be present.
        news.setTypeId("AUTD");
        List<String> texts = Screens.texts(root);
        for (int i = 0; i < 1500 && texts.contains("财政政策持续发力稳增长"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            texts = Screens.texts(root);
        }
        assertTrue(texts.contains("黄金ETF持仓连续三日增加"));
        assertFalse(texts.contains("财政政策持续发力稳增长"));
    }
}
