/*
 * Exercises the futures position screens against StandInServer after QuoteScreens.moduleStart. The
 * long/short ratio list opens a contract's broker-ranking screen, and the contract selector popup
 * lists exchanges and then contracts. A recreated ranking screen must keep one list fragment, and
 * the fund-flow fragment must not show a reload while paused. The last two tests feed the list
 * views data directly and count their child views. QuoteScreens.waitForTexts returns the texts it
 * found, and waitFor is given a lambda that returns null until its condition holds.
 */
package org.veltarel.finance.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.veltarel.finance.quotes.act.MainBuyAndSellRatioActivity;
import org.veltarel.finance.quotes.act.MainFutureLHBActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.quotes.fragment.FutureFundFlowFragment;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.fragment.QuotesLHBFragment;
import org.veltarel.finance.quotes.module.PositionItem;
import org.veltarel.finance.quotes.module.PositionList;
import org.veltarel.finance.quotes.module.TurnoverPositionList;
import org.veltarel.finance.widget.PositionListView;
import org.veltarel.finance.widget.TurnoverPositionListView;
import org.veltarel.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Long/short ratio of the main futures contracts, and a contract's top broker positions. */
@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void ratioListOpensTheContractsBrokerPositions() throws Exception {
        QuoteScreens.moduleStart();
        Activity ratios = Robolectric.buildActivity(MainBuyAndSellRatioActivity.class).setup().get();
        QuoteScreens.waitForTexts(ratios, "沪金2412", "原油2410");

        RecyclerView list = ratios.findViewById(R.id.rv_buy_and_sell_ratio);
        // The first row is the gold contract waited for above, and clicking it must start the
        // ranking screen for AU2412.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lhb = shadowOf(ratios).getNextStartedActivity();
        assertEquals(MainFutureLHBActivity.class.getName(), lhb.getComponent().getClassName());
        assertEquals("AU2412", lhb.getStringExtra("qid_key"));

        Activity brokers = Robolectric.buildActivity(MainFutureLHBActivity.class, lhb).setup().get();
        List<String> shown = QuoteScreens.waitForTexts(brokers, "沪金2412", "甲期货", "乙期货");
        // The returned texts also include a broker that was not waited for, so the list is shown
        // beyond its first entries.
        assertTrue(shown.contains("戊期货"));
    }

    @Test
    public void theContractSelectorListsEachExchangesContracts() throws Exception {
        QuoteScreens.moduleStart();
        Intent intent = new Intent().putExtra("qid_key", "AU2412").putExtra("qname_key", "沪金2412").putExtra("qcode_key", "au2412");
        Activity brokers = Robolectric.buildActivity(MainFutureLHBActivity.class, intent).setup().get();
        brokers.findViewById(R.id.ll_lhb_select).performClick();
        PopupWindow popup = shadowOf(brokers.getApplication()).getLatestPopupWindow();
        // the exchanges, then the categories and contracts of the current contract's exchange
        QuoteScreens.waitFor(() -> QuoteScreens.tap(popup.getContentView(), "INE") ? true : null);
        assertTrue(QuoteScreens.tap(popup.getContentView(), "原油2410"));
        // Picking a contract closes the popup and the screen then shows that contract.
        assertFalse(popup.isShowing());
        QuoteScreens.waitForTexts(brokers, "原油2410");
    }

    @Test
    public void aTurnedScreenKeepsOneListOfTheChosenContract() throws Exception {
        QuoteScreens.moduleStart();
        Intent intent = new Intent().putExtra("qid_key", "AU2412").putExtra("qname_key", "沪金2412").putExtra("qcode_key", "au2412");
        ActivityController<MainFutureLHBActivity> c = Robolectric.buildActivity(MainFutureLHBActivity.class, intent).setup();
        c.get().findViewById(R.id.ll_lhb_select).performClick();
        PopupWindow popup = shadowOf(c.get().getApplication()).getLatestPopupWindow();
        QuoteScreens.waitFor(() -> QuoteScreens.tap(popup.getContentView(), "INE") ? true : null);
        assertTrue(QuoteScreens.tap(popup.getContentView(), "原油2410"));

        // Recreating the activity, as a turned screen does, must leave exactly one ranking
        // fragment, not a restored one plus a new one.
        c.recreate();
        int lists = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            lists += f instanceof QuotesLHBFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        QuoteScreens.waitForTexts(c.get(), "原油2410");
    }

    @Test
    public void fundFlowDataComingAfterPauseQueuesNoReloadUntilResume() throws Exception {
        QuoteScreens.moduleStart();
        Intent intent = new Intent().putExtra("fragmentName", FutureFundFlowFragment.class.getName());
        ActivityController<EmptyActivity> c = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        FutureFundFlowFragment flow = (FutureFundFlowFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        View loading = c.get().findViewById(R.id.loading);
        // Starts a fund-flow load, then pauses before its answer is shown.
        c.get().findViewById(R.id.click_shop).performClick();
        c.pause();
        QuoteScreens.waitFor(() -> loading.getVisibility() == View.GONE ? true : null);
        // the commodity flows, answered after the pause
        FundFlowModel model = new FundFlowModel();
        model.flowInto = new ArrayList<>();
        model.flowOut = new ArrayList<>();
        // Delivers flow data while paused, with empty in and out lists.
        flow.showFundFlow(model);
        // Six seconds of main-looper time pass with the loading view still hidden, so no reload
        // was shown during the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, loading.getVisibility());
        c.resume();
        // Resuming shows the loading view, so the reload happens on resume.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /**
     * Builds a position list whose items carry only a broker name, one item per given name.
     */
    private static PositionList positions(String... names) {
        PositionList list = new PositionList();
        list.positionList = new ArrayList<>();
        for (String name : names) {
            PositionItem item = new PositionItem();
            item.futuresName = name;
            list.positionList.add(item);
        }
        return list;
    }

    @Test
    public void positionsWithoutABuySideShowNoEarlierBuyers() {
        QuoteScreens.moduleStart();
        PositionListView view = new PositionListView(Robolectric.buildActivity(MainBuyAndSellRatioActivity.class).setup().get());
        view.setData(positions("甲期货", "乙期货"), positions("丙期货"), false);
        // After a second call with no buy list, the view has two children and the first row's buy
        // name is empty, so the buy names from the first call are not kept.
        view.setData(null, positions("丁期货"), false);
        assertEquals(2, view.getChildCount());
        assertEquals("", ((TextView) view.getChildAt(0).findViewById(R.id.tv_buy_future_name)).getText().toString());
    }

    @Test
    public void theTurnoverTableDropsTheOldRowsWhenNewDataHasNoList() {
        Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        TurnoverPositionListView table = new TurnoverPositionListView(activity);
        TurnoverPositionList data = new TurnoverPositionList();
        data.turnoverList = Arrays.asList(new PositionItem(), new PositionItem());
        table.setBuyAndSellData(data);
        // Two items give three child views; new data without a list leaves one child, so the old
        // item rows are removed.
        assertEquals(3, table.getChildCount());
        table.setBuyAndSellData(new TurnoverPositionList());
        assertEquals(1, table.getChildCount());
    }
}
