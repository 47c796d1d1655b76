/*
 * Opens each home card's full page through the launcher its card uses, builds the started activity
 * with next(), and waits for texts served by StandInServer. It covers the heat map list, the hot
 * list and its order, the rank detail with a pull-down refresh and two load-mores, the transaction
 * detail, and the IPO centre's four pager tabs. shows() polls until every given word appears in
 * the visible text.
 */
package org.veltarel.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.veltarel.stock.StockHomeTest.next;
import static org.veltarel.stock.StockHomeTest.texts;
import static org.veltarel.stock.StockHomeTest.until;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.databinding.FragmentStockRankDetailBinding;
import org.veltarel.stock.ui.StockHeatMapHomeListFragment;
import org.veltarel.stock.ui.StockHotHomeListFragment;
import org.veltarel.stock.ui.StockIPOCenterFragment;
import org.veltarel.stock.ui.home.StockRankDetailFragment;
import org.veltarel.stock.ui.home.StockTransactionDetailFragment;

/** Each home card's full page, opened the way its card's "more" opens it (EmptyActivity holding the page). */
@RunWith(RobolectricTestRunner.class)
public class StockPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The whole visible text is read again each round, and all the words must be present at once,
     * in any order.
     */
    private static void shows(View root, String... words) throws InterruptedException {
        until(() -> {
            String shown = texts(root);
            for (String word : words) {
                if (!shown.contains(word)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void heatMapListShowsTheIndustryPlatesByNetInflow() throws Exception {
        StockHeatMapHomeListFragment.Launcher.launch(app, 0);
        View root = next().getWindow().getDecorView();
        shows(root, "银行", "软件科技");
        String shown = texts(root);
        // The home heat map card draws 数字金融, but this list must leave it out.
        assertFalse(shown.contains("数字金融"));
    }

    @Test
    public void hotListShowsThePlates() throws Exception {
        StockHotHomeListFragment.Companion.start(app, 0);
        View root = next().getWindow().getDecorView();
        shows(root, "银行", "样本银行", "数字金融");
        // it opens under its "down" icon: the highest change first (银行 +2.46%, 数字金融 +1.67%, 软件科技 +0.87%)
        String shown = texts(root);
        // indexOf gives first occurrences, so the check holds when some text containing 银行 comes
        // before the first 数字金融.
        assertTrue(shown.indexOf("银行") < shown.indexOf("数字金融"));
    }

    @Test
    public void rankDetailListsTheStocksAndPullRefreshes() throws Exception {
        StockRankDetailFragment.Companion.startPage(app, "0", 0, 0, 0, 0);
        Activity page = next();
        shows(page.getWindow().getDecorView(), "样本银行", "样本科技", "涨幅榜");
        // A finger pulls the list down.
        View list = ((FragmentStockRankDetailBinding) DataBindingUtil.getBinding((View) page.findViewById(R.id.title_bar).getParent())).stockList;
        int[] at = new int[2];
        // The list's window coordinates let the touches land inside it: 100 pixels in from its
        // left, and 10 below its top.
        list.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y offset: down at the start, moves of 50 and then 800
        // pixels downward, and up at the end.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], at[0] + 100, at[1] + 10 + move[1], 0));
        }
        SmartRefreshLayout refresh = page.findViewById(R.id.srl_refresh_stock_rank);
        // A quick answer can finish the refresh between two checks; RefreshFinish comes only after Refreshing.
        until(() -> refresh.getState() == RefreshState.Refreshing || refresh.getState() == RefreshState.RefreshFinish);
        // Returning to None means the refresh finished and the layout can take the next gesture.
        until(() -> refresh.getState() == RefreshState.None);
        // A finger pulls the list up for more, twice: the load-more ends, and the next one is sent again.
        for (int pull = 0; pull < 2; pull++) {
            for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -50}, {MotionEvent.ACTION_MOVE, -800}, {MotionEvent.ACTION_UP, -800}}) {
                // The same gesture mirrored: it starts 10 pixels above the list's bottom and moves
                // up by 50 and then 800 pixels.
                page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], at[0] + 100, at[1] + list.getHeight() - 10 + move[1], 0));
            }
            until(() -> refresh.getState() == RefreshState.Loading || refresh.getState() == RefreshState.LoadFinish);
            // It returns to None each time, so the second pull shows a new load can start after
            // the first has finished.
            until(() -> refresh.getState() == RefreshState.None);
        }
    }

    @Test
    public void transactionDetailListsTheAbnormalMoves() throws Exception {
        ActivityLauncher.startFragment(app, StockTransactionDetailFragment.class.getName());
        shows(next().getWindow().getDecorView(), "15分钟", "样本科技");
    }

    @Test
    public void ipoCentreShowsItsFourTabs() throws Exception {
        ActivityLauncher.startFragment(app, StockIPOCenterFragment.class.getName());
        Activity page = next();
        ViewPager pager = page.findViewById(R.id.vp_ipo_center);
        // The first tab has to show both a stock name and a share count in the "1.00万股" form.
        shows(pager, "样本电子", "1.00万股");
        String[] tabs = {"样本能源", "样本医药", "样本银行"};
        // Tabs 1 to 3 are shown without animation; tab n expects tabs[n - 1], because tab 0 was
        // checked above.
        for (int tab = 1; tab <= 3; tab++) {
            pager.setCurrentItem(tab, false);
            shows(pager, tabs[tab - 1]);
        }
    }
}
