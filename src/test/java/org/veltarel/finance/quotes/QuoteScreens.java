package org.veltarel.finance.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.ellalix.router.Router;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the quote screens: host a fragment as the app does, wait for data, read what is shown. */
public final class QuoteScreens {

    private QuoteScreens() {
    }

    /** The app's start message to the quotes module (AppInitializer.init): opens and refreshes the indicator cache. */
    public static void moduleStart() {
        Router.getInstance().invoke(369098753, RuntimeEnvironment.getApplication());
    }

    /** Hosts the fragment in EmptyActivity ("fragmentName"), as the app's routers do. */
    public static EmptyActivity host(String fragmentName, Intent extras) {
        moduleStart();
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("fragmentName", fragmentName);
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    /** Lays the screen out tall enough for every row, then lists the texts shown. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until the screen shows all the texts (network answers come on other threads). */
    public static List<String> waitForTexts(Activity activity, String... expected) throws InterruptedException {
        List<List<String>> last = new ArrayList<>();
        for (int i = 0; i < 1500; i++) {
            List<String> shown = texts(activity);
            if (shown.containsAll(java.util.Arrays.asList(expected))) {
                return shown;
            }
            last.add(0, shown);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not shown: " + java.util.Arrays.toString(expected) + " in " + last.get(0));
    }

    /** Taps the list row that shows the text, as a finger does (the list's own item click). */
    public static void tapRow(Activity activity, ListView list, String text) {
        texts(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            if (row.contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the shown text under root as a finger does (the nearest view that takes the click); false if not shown. */
    public static boolean tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            while (!target.hasOnClickListeners()) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 1500 && (result = value.get()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", result != null);
        return result;
    }
}
