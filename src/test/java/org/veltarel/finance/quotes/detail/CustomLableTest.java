/*
 * Robolectric tests of the K-line label editor: opening it from the edit entry of
 * TradeLabelMorePopUpWindow, its default tabs, and what it posts and saves when it closes.
 * openEditor shows the menu in a bare FragmentActivity and clicks ll_edit in the newest pop-up. It
 * checks that the started Intent names CustomLableActivity and builds the editor from that Intent.
 * A Labels object registered on the default EventBus keeps the last KLineLabelsEvent, and @After
 * unregisters it so that one test's receiver does not hear the next.
 */
package org.veltarel.finance.quotes.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.events.KLineLabelsEvent;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.customlable.CustomLableActivity;
import org.veltarel.finance.quotes.detail.customlable.RecyclerListAdapter;
import org.veltarel.finance.quotes.detail.widget.TradeLabelMorePopUpWindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomLableTest {

    /** Receives what the editor posts to the detail screen. */
    public static class Labels {
        /**
         * Stays null until an event comes, which is what the test for a close without a move
         * checks.
         */
        KLineLabelsEvent last;

        /**
         * EventBus of this package finds handlers by the method name onEvent and its parameter
         * type.
         */
        public void onEvent(KLineLabelsEvent event) {
            last = event;
        }
    }

    private final Labels labels = new Labels();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(labels);
    }

    private ActivityController<CustomLableActivity> openEditor() {
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout anchor = new FrameLayout(detail);
        detail.setContentView(anchor);
        TradeLabelMorePopUpWindow menu = new TradeLabelMorePopUpWindow(detail);
        menu.show(anchor, new String[]{"分时", "日线"}, 101);
        // Idling lets the pop-up show, so getLatestPopupWindow returns the menu just opened.
        ShadowLooper.idleMainLooper();
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_edit).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomLableActivity.class.getName(), started.getComponent().getClassName());
        // Registered before the editor is built, so every event the editor posts during its life
        // is caught.
        EventBus.getDefault().register(labels);
        return Robolectric.buildActivity(CustomLableActivity.class, started).setup();
    }

    @Test
    public void labelMenuOpensTheEditorWithTheDefaultTabs() {
        Activity editor = openEditor().get();
        RecyclerView up = editor.findViewById(R.id.recycler_view_up);
        // The upper list has 17 items. The first tab, "分时", sits in its own first_item view, and
        // the lower area llBlow starts hidden.
        assertEquals(17, up.getAdapter().getItemCount());
        assertEquals("分时", ((TextView) editor.findViewById(R.id.first_item).findViewById(R.id.tv_lable)).getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.llBlow).getVisibility());
    }

    @Test
    public void aMovedTabIsSavedAndPostedWhenTheEditorCloses() {
        Activity editor = openEditor().get();
        RecyclerListAdapter<?> up = (RecyclerListAdapter<?>) ((RecyclerView) editor.findViewById(R.id.recycler_view_up)).getAdapter();
        // A move from position 0 is refused, while a move from 1 to 3 is accepted. On finish, both
        // the posted event and the saved label string follow the new order, with "两日" ahead of
        // "五日".
        assertFalse(up.onItemMove(0, 2));
        assertTrue(up.onItemMove(1, 3));
        editor.finish();
        String[] posted = labels.last.labels;
        assertArrayEquals(new String[]{"分时", "两日", "三日", "五日"}, Arrays.copyOf(posted, 4));
        String saved = SharedPrefsCache.getInstance(editor).getCustomLabel();
        assertTrue(saved.indexOf("两日") < saved.indexOf("五日"));
    }

    @Test
    public void closingWithoutAMovePostsNothing() {
        // Finishing with no move posts no KLineLabelsEvent.
        openEditor().get().finish();
        assertNull(labels.last);
    }
}
