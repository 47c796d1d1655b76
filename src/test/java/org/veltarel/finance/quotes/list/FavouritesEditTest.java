/*
 * Exercises the favourites editor: open seeds the saved favourites from id and name pairs and
 * builds CustomQuoteEditActivity, and delete finds a tile by its shown name and clicks its delete
 * control. Each test pauses the activity before reading CustomQuotesData, so the saved id list is
 * checked only after the screen has gone through onPause.
 */
package org.veltarel.finance.quotes.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.CustomQuoteEditActivity;

import static org.junit.Assert.assertEquals;

/** Editing the favourites (CustomQuoteEditActivity): a deleted tile is gone from the saved list; the last one stays. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesEditTest {

    /**
     * Arguments come in id, name pairs, so ("AUTD", "黄金T+D") adds one favourite, and an odd count
     * throws ArrayIndexOutOfBoundsException at i + 1. Clearing first means the editor shows only
     * the favourites named here.
     */
    private static ActivityController<CustomQuoteEditActivity> open(String... idNames) {
        Context context = RuntimeEnvironment.getApplication();
        QuoteScreens.moduleStart();
        CustomQuotesData.getInstance(context).clearQuotes();
        for (int i = 0; i < idNames.length; i += 2) {
            FavouritesTest.favourite(context, idNames[i], idNames[i + 1]);
        }
        // setup() runs the activity up to resumed and visible, so the grid exists before delete
        // searches it.
        return Robolectric.buildActivity(CustomQuoteEditActivity.class,
                new Intent(context, CustomQuoteEditActivity.class)).setup();
    }

    /**
     * Scans the direct children of the my_category grid and matches on each tile's text_item
     * label. The first match gets its fl_delete clicked, and the main looper is idled so work
     * posted by the click runs before the caller checks. If no tile matches, it fails with an
     * AssertionError that names the tile.
     */
    private static void delete(CustomQuoteEditActivity a, String name) {
        ViewGroup grid = a.findViewById(R.id.my_category);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.text_item)).getText().toString())) {
                tile.findViewById(R.id.fl_delete).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void aDeletedFavouriteIsGoneFromTheSavedList() {
        // Three favourites are stored in the order AUTD, AU2412, SC2410. Deleting the middle one
        // must leave ["AUTD","SC2410"], with the order of the others kept.
        ActivityController<CustomQuoteEditActivity> c = open("AUTD", "黄金T+D", "AU2412", "沪金2412", "SC2410", "原油2410");
        delete(c.get(), "沪金2412");
        c.pause();
        assertEquals("[\"AUTD\",\"SC2410\"]", CustomQuotesData.getInstance(c.get()).getIdsArray().toString());
    }

    @Test
    public void theLastFavouriteCannotBeDeleted() {
        ActivityController<CustomQuoteEditActivity> c = open("AUTD", "黄金T+D");
        delete(c.get(), "黄金T+D");
        // With a single favourite left, the delete is refused and a toast shown, and the id is
        // still saved after the pause.
        assertEquals("至少保留一个自选行情", ShadowToast.getTextOfLatestToast());
        c.pause();
        assertEquals("[\"AUTD\"]", CustomQuotesData.getInstance(c.get()).getIdsArray().toString());
    }
}
