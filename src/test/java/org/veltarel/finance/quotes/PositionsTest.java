package org.veltarel.finance.quotes;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.quotes.act.MainBuyAndSellRatioActivity;
import org.veltarel.finance.quotes.act.MainFutureLHBActivity;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lhb = shadowOf(ratios).getNextStartedActivity();
        assertEquals(MainFutureLHBActivity.class.getName(), lhb.getComponent().getClassName());
        assertEquals("AU2412", lhb.getStringExtra("qid_key"));

        Activity brokers = Robolectric.buildActivity(MainFutureLHBActivity.class, lhb).setup().get();
        List<String> shown = QuoteScreens.waitForTexts(brokers, "沪金2412", "甲期货", "乙期货");
        assertTrue(shown.contains("戊期货"));
    }
}
