/*
 * Tests quote search against the server that StandInServer starts once for the class: typing a
 * name lists the matching instruments, and tapping a hot word puts it into the search box. Both
 * tests host QuoteSearchVarietyFragment through QuoteScreens.
 */
package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.resource.searchview.SearchActionView;
import org.veltarel.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Quote search (QuoteSearchVarietyFragment in EmptyActivity, as QuoteRouter opens it): typing lists the matches. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void typingANameListsTheMatchingInstruments() throws Exception {
        Activity a = QuoteScreens.host(QuoteSearchVarietyFragment.class.getName(), null);
        ((SearchActionView) a.findViewById(R.id.et_search)).setText("金");
        List<String> shown = QuoteScreens.waitForTexts(a, "黄金T+D", "沪金2412", "伦敦金");
        assertFalse(shown.contains("原油2410"));
    }

    @Test
    public void theScreenOpensWithTheHotWordsAndATappedWordIsSearched() throws Exception {
        Activity a = QuoteScreens.host(QuoteSearchVarietyFragment.class.getName(), null);
        ViewGroup hot = a.findViewById(R.id.fl_hot);
        // Polls until fl_hot has a child, then takes the first word's tv_word. Whatever text it
        // holds must appear alongside the hot-search heading.
        TextView word = QuoteScreens.waitFor(() -> hot.getChildCount() > 0 ? (TextView) hot.getChildAt(0).findViewById(R.id.tv_word) : null);
        assertTrue(QuoteScreens.texts(a).containsAll(Arrays.asList("热门搜索", word.getText().toString())));
        word.performClick();
        // Tapping the word copies its exact text into the search box.
        assertEquals(word.getText().toString(), ((SearchActionView) a.findViewById(R.id.et_search)).getText());
    }
}
