package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.activity.FutureQuoteActivity;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Futures by exchange (FutureQuoteActivity, opened from a category's "all" link) and its price sort. */
@RunWith(RobolectricTestRunner.class)
public class FuturesByExchangeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void exchangesShowTheirContractsAndThePriceHeaderSorts() throws Exception {
        QuoteScreens.moduleStart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FutureQuoteActivity.class)
                .putExtra("typeId", "futures").putExtra("typeName", "国内期货");
        Activity a = Robolectric.buildActivity(FutureQuoteActivity.class, intent).setup().get();
        QuoteScreens.waitForTexts(a, "国内期货", "SHFE", "INE", "沪金2412");

        SettingData settings = SettingData.getInstance(a);
        settings.setQuoteSortType("normal");
        a.findViewById(R.id.ll_price_sort).performClick();
        assertEquals("price_down", settings.getQuoteSortType());
        assertTrue(QuoteScreens.waitForTexts(a, "沪金2412").contains("SHFE"));
    }
}
