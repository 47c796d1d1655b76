/*
 * Signs in with MineTabTest.signIn, replaces the local favourites with two quotes and uploads them
 * with QuotesSync.syncQuotes, waiting for the sync flag in CacheData's preferences. It then
 * empties the local list and fetches the cloud list back with fetchOptionalQuotes, checking order
 * and names. The favourites present before the test are copied first and restored and persisted in
 * finally, so later tests start from the same list.
 */
package org.veltarel.finance.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.fragment.MineTabTest;
import org.veltarel.server.StandInServer;

/** Favourites go up to the user's cloud list and come back, in the same order, on a phone that has none. */
@RunWith(RobolectricTestRunner.class)
public class QuotesSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static QuotesBean quote(String id, String name) {
        // Only id, name and the exchange SGE are set; the id becomes the key checked after the
        // fetch.
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        bean.name = name;
        bean.exchangeId = "SGE";
        return bean;
    }

    @Test
    public void uploadsFavouritesAndRestoresThemOnAnotherPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MineTabTest.signIn("13800000041");
        CustomQuotesData local = CustomQuotesData.getInstance(app);
        LinkedHashMap<String, QuotesBean> before = new LinkedHashMap<>(local.getQuotes());
        // CacheData's preferences are read by reflection; removing sync_flag first means the wait
        // below can only pass on the flag this upload sets.
        SharedPreferences flags = ReflectionHelpers.getField(CacheData.getInstance(app), "prefs");
        flags.edit().remove("sync_flag").commit();
        try {
            local.clearQuotes();
            local.addQuote(quote("AG(T+D)", "白银延期"));
            local.addQuote(quote("AU9999", "黄金9999"));
            QuotesSync.syncQuotes(app);
            MineTabTest.until(() -> flags.getBoolean("sync_flag", false));

            local.clearQuotes();
            QuotesSync.fetchOptionalQuotes(app);
            MineTabTest.until(() -> local.getQuotes().size() == 2);
            // The keys come out of a LinkedHashMap, so comparing them as a list checks insertion
            // order: silver before gold, as they were added.
            assertEquals(Arrays.asList("AG(T+D)", "AU9999"), new ArrayList<>(local.getQuotes().keySet()));
            assertEquals("黄金9999", local.getQuotes().get("AU9999").getName());
        } finally {
            local.clearQuotes();
            local.addAllQuotes(before);
            // The restored list is persisted, not only held in memory, so stored favourites match
            // what the test found.
            local.persist();
        }
    }
}
