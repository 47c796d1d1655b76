/*
 * Hosts the /stock/home fragment from ARouter in a plain FragmentActivity and checks that its
 * cards fill from StandInServer, that pull to refresh ends, that restored pager tabs still refresh
 * after the activity is recreated, that the index card survives a view rebuild, and that card
 * timers fire every five minutes while resumed and stop while paused. The static helpers are
 * shared with the other stock tests. until and settle pump the Robolectric main looper while real
 * threads deliver network answers. texts and drawn read what a view shows, and next starts
 * whatever activity the code under test last asked for.
 */
package org.veltarel.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.databinding.FragmentStockRankCardBinding;
import org.veltarel.stock.databinding.FragmentStockUpsAndDownsBinding;
import org.veltarel.stock.ui.home.StockCapitalHeatMapCardFragment;
import org.veltarel.stock.ui.home.StockCapitalHeatMapTabFragment;
import org.veltarel.stock.ui.home.StockExponentFragment;
import org.veltarel.stock.ui.home.StockHotPlateParentFragment;
import org.veltarel.stock.ui.home.StockHotPlateTabFragment;
import org.veltarel.stock.ui.home.StockHuShenCardFragment;
import org.veltarel.stock.ui.home.StockRankCardFragment;
import org.veltarel.stock.ui.home.StockUpsAndDownsFragment;
import org.veltarel.stock.viewmodles.StockCapitalHeatMapViewModel;
import org.veltarel.stock.viewmodles.StockHotPlateViewModel;
import org.veltarel.stock.viewmodles.StockRankViewModel;
import org.veltarel.stock.viewmodles.StockShenHuViewModel;
import org.veltarel.stock.viewmodles.StockUpsAndDownsViewModel;

/** The stock market home (/stock/home, as MainQuoteFragment hosts it) with its cards, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class StockHomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 20 ms real sleep plus 20 ms of looper time, so a condition gets
        // about 30 s of wall time and 30 s of simulated time. The sleep lets background threads
        // finish, and idleFor runs main-thread posts and delayed messages that fall due within the
        // advanced clock.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more after the loop, so a timeout fails with an assertion
        // instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Lets answers already on their way arrive, without moving the clock. */
    static void settle() throws InterruptedException {
        // 50 rounds of 20 ms, about one second. idle() runs only what is already due; unlike
        // until, it never advances the clock, so timers are not fired.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first fragment of this type under a fragment manager, nested ones included. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a fragment that matches is returned before its siblings are looked at,
            // and otherwise its child manager is searched; null when nothing matches anywhere.
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible texts under a view, space separated. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE adds nothing and hides all its children too, so hidden cards
        // drop out of the string.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                // Each text is followed by one space, so "1 1 " in the home test means exactly two
                // visible texts, each reading 1.
                out.append(((TextView) v).getText()).append(' ');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The texts a view and its children draw themselves (charts, heat maps), space separated. */
    static String drawn(View v) {
        StringBuilder out = new StringBuilder();
        // The 800 by 800 bitmap gives the canvas a surface to draw on; only drawText(String,
        // float, float, Paint) is overridden to record its text.
        v.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append(' ');
            }
        });
        return out.toString();
    }

    /** Starts the activity the app just asked for (e.g. EmptyActivity holding a full page). */
    static Activity next() {
        // idle first, so a startActivity posted to the main looper has run. getNextStartedActivity
        // then takes the intent, and the activity is always built as EmptyActivity from it,
        // whatever class the intent names.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    @Test
    public void homeShowsItsCardsAndPullRefreshes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ARouter returns the route's fragment unattached; commitNow adds it synchronously, so
        // getView is non-null on the next lines.
        Fragment home = (Fragment) ARouter.getInstance().build("/stock/home").navigation(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        // One polling condition covers every card, since they load independently and in any order.
        // The ups-and-downs and heat map cards are read with drawn because they paint their text
        // onto a canvas rather than into TextViews.
        until(() -> texts(root.findViewById(R.id.fl_stock_rank)).contains("样本科技")
                && texts(root.findViewById(R.id.fl_stock_hu_shen_card)).contains("深股通")
                && texts(root.findViewById(R.id.fl_stock_single_transaction)).contains("15分钟")
                && texts(root.findViewById(R.id.fl_stock_hot)).contains("软件科技")
                && texts(root.findViewById(R.id.fl_new_stock_center)).equals("1 1 ")
                && texts(root.findViewById(R.id.fl_quote_transaction_chart)).contains("异动拉升")
                && drawn(root.findViewById(R.id.fl_stock_ups_and_downs)).contains("上涨 2 ")
                && drawn(root.findViewById(R.id.fl_stock_heat_map)).contains("数字金融"));
        assertTrue(texts(root.findViewById(R.id.fl_stock_exponent)).contains("上证指数"));
        // Each card container holds the card's bound layout as its first child, so getBinding on
        // that child returns the generated binding.
        FragmentStockUpsAndDownsBinding ups = DataBindingUtil.getBinding(((ViewGroup) root.findViewById(R.id.fl_stock_ups_and_downs)).getChildAt(0));
        assertTrue(ups.capitalFlowChart.getHeight() > 0);
        // the ups and downs in the app's bands: both stocks are up by less than 3%
        assertTrue(drawn(root.findViewById(R.id.fl_stock_ups_and_downs)).contains(" 2 0-3 "));
        FragmentStockRankCardBinding rank = DataBindingUtil.getBinding(((ViewGroup) root.findViewById(R.id.fl_stock_rank)).getChildAt(0));
        // Selecting the second tab has to change the column header to "涨跌额".
        rank.tabLayout.getTabAt(1).select();
        assertEquals("涨跌额", rank.industryText.getText().toString());

        // The home fragment's root view is the pull-to-refresh scroll view itself, so this cast
        // holds.
        PullToRefreshNestedScrollView scroll = (PullToRefreshNestedScrollView) root;
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp. After a first 50-pixel move the finger goes from y
        // 100 to 1500, a 1400-pixel pull that the next assertion requires to start a refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 150, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(scroll.isRefreshing());
        // Waiting for the refresh to end and then finding the rank card non-empty shows that the
        // reload did not blank it.
        until(() -> !scroll.isRefreshing());
        assertFalse(texts(root.findViewById(R.id.fl_stock_rank)).isEmpty());
    }

    @Test
    public void tabbedCardsRefreshTheirRestoredTabsAfterTheScreenIsMadeAgain() throws Exception {
        // The controller is kept so that recreate() can be called later.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment home = (Fragment) ARouter.getInstance().build("/stock/home").navigation(screen.get());
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Both tab fragments must exist before recreate, so that their pager has tabs to restore.
        until(() -> find(screen.get().getSupportFragmentManager(), StockHotPlateTabFragment.class) != null
                && find(screen.get().getSupportFragmentManager(), StockCapitalHeatMapTabFragment.class) != null);
        // recreate destroys and rebuilds the activity with its fragments restored from saved
        // state. Lookups therefore go through the new activity's manager, and references from
        // before are stale.
        screen.recreate();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        StockCapitalHeatMapTabFragment heatTab = find(fm, StockCapitalHeatMapTabFragment.class);
        // Waiting for the restored tab's first answer and then settling lets late answers land
        // before counting starts.
        until(() -> new ViewModelProvider(heatTab).get(StockCapitalHeatMapViewModel.class).getHeatMapData().getValue() != null);
        settle();
        int[] heatAnswers = {0};
        // observeForever on LiveData that already holds a value delivers that value at once, so
        // the counter starts at 1. The later check for more than 1 therefore needs a new answer
        // caused by the refresh.
        new ViewModelProvider(heatTab).get(StockCapitalHeatMapViewModel.class).getHeatMapData().observeForever(x -> heatAnswers[0]++);
        // the pager restored its own tabs: the cards' refresh reaches them, and asks again
        find(fm, StockCapitalHeatMapCardFragment.class).refresh();
        // Both cards are refreshed, though only the heat map answers are counted.
        find(fm, StockHotPlateParentFragment.class).refresh();
        until(() -> heatAnswers[0] > 1);
    }

    @Test
    public void indexCardStillShowsItsIndicesWhenItsViewIsMadeAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment card = new StockExponentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // Detaching and attaching again drops the card's view and makes a new one.
        activity.getSupportFragmentManager().beginTransaction().detach(card).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(card).commitNow();
        // The card's new view has to show the index name again without anything else being done to
        // the card.
        until(() -> texts(card.getView()).contains("上证指数"));
    }

    @Test
    public void cardsReloadOnTheirTimersWhileShownAndNotWhilePaused() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        Fragment home = (Fragment) ARouter.getInstance().build("/stock/home").navigation(screen.get());
        // the home's own hot plate tabs ask for no type, which the timer skips, so a typed tab stands beside it
        Fragment hot = StockHotPlateTabFragment.Companion.newInstance("1");
        // Both are added in one synchronous commit, so find can reach their nested fragments right
        // away.
        fm.beginTransaction().add(android.R.id.content, home).add(android.R.id.content, hot).commitNow();
        List<LiveData<?>> answers = Arrays.asList(
                new ViewModelProvider(find(fm, StockUpsAndDownsFragment.class)).get(StockUpsAndDownsViewModel.class).getUpsAndDowns(),
                new ViewModelProvider(find(fm, StockRankCardFragment.class)).get(StockRankViewModel.class).getRankList(),
                new ViewModelProvider(find(fm, StockHuShenCardFragment.class)).get(StockShenHuViewModel.class).getCapitalData(),
                new ViewModelProvider(hot).get(StockHotPlateViewModel.class).getHotPlateData());
        // One counter per LiveData, in the order of answers; card is a final copy of i for the
        // lambda.
        int[] counts = new int[answers.size()];
        for (int i = 0; i < counts.length; i++) {
            final int card = i;
            answers.get(i).observeForever(x -> counts[card]++);
        }
        // Every card has to load once before the timer rounds start.
        until(() -> Arrays.stream(counts).allMatch(c -> c > 0));
        // Two rounds, so the resume at the end of round one is checked by the timer in round two.
        for (int round = 0; round < 2; round++) {
            // five minutes on screen: each card asks again
            settle();
            // Snapshot taken before advancing the clock five minutes; the wait then requires each
            // counter to be strictly above its snapshot.
            int[] shown = counts.clone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            until(() -> IntStream.range(0, counts.length).allMatch(i -> counts[i] > shown[i]));
            // paused, none asks in ten minutes; resumed, the next round checks they ask again
            screen.pause();
            // settle before the snapshot, so answers already in flight when paused are counted and
            // cannot look like timer reloads.
            settle();
            int[] paused = counts.clone();
            // Ten minutes of looper time should change no counter; settle afterwards lets any
            // request sent by a timer come back before the comparison.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            settle();
            assertArrayEquals(paused, counts);
            screen.resume();
        }
    }
}
