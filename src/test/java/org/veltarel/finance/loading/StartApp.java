/*
 * Walks the app from SplashActivity through each screen it starts, for at most 12 steps, printing
 * each screen's visible texts and saving a PNG of it. Each step idles the main looper and records
 * the screen. It accepts any showing dialog by clicking its agreement text, pages through a guide
 * pager that has no done button, and then builds whichever activity the screen or the application
 * started next. show lays a view tree out at 1080 pixels wide and up to 1920 high, gathers texts
 * with collect and draws a bitmap. click searches a tree depth-first for a text view with the
 * given text.
 */
package org.veltarel.finance.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.veltarel.finance.loading.activity.SplashActivity;
import org.veltarel.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): runs the app under Robolectric the way a phone does, from the application's
 * onCreate through SplashActivity, the agreement (agreed), the guide and on to the main screen. It prints the
 * visible texts of each screen and saves a PNG of each under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts saved screenshots; it is incremented before use, so file names run 01, 02 and so on
     * in capture order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in on port " + StandInServer.start());
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 12-step cap stops a chain of screens that never ends; the walk also stops as soon as
        // no buildable intent was started.
        for (int step = 0; step < 12 && current != null; step++) {
            ShadowLooper.idleMainLooper();
            show(current.getClass().getSimpleName(), current.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(current.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                // Clicking the agreement text accepts the dialog; reset then clears Robolectric's
                // dialog record so the same dialog is not handled again on the next step.
                click(dialog.getWindow().getDecorView(), "同意");
                ShadowDialog.reset();
            }
            View done = current.findViewById(current.getResources().getIdentifier("button_done", "id", current.getPackageName()));
            ViewPager pager = current.findViewById(current.getResources().getIdentifier("vp_guide", "id", current.getPackageName()));
            // A pager found while the done button is absent is paged from page 1 to the last, each
            // page is captured, and then the start text is clicked.
            if (pager != null && done == null) {
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    ShadowLooper.idleMainLooper();
                    show(current.getClass().getSimpleName() + " page " + page, current.getWindow().getDecorView());
                }
                click(current.getWindow().getDecorView(), "开始使用");
            }
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                // Some screens start the next activity through the application context, so its
                // record is checked when the activity's own is empty.
                next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without an explicit component cannot be built as a class, so the walk ends
            // there.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private void show(String name, View root) throws Exception {
        int w = 1080, h = 1920;
        // Width is exactly 1080 and height at most 1920, so a short screen gives a short image;
        // Math.max keeps the height at least 1, because a bitmap cannot be created with zero
        // height.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, w, Math.max(1, root.getMeasuredHeight()));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(w, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third shot of the splash dialog becomes 03-SplashActivity-dialog.png,
        // with spaces turned into dashes.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View v, List<String> texts) {
        // A view that is not visible is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static boolean click(View v, String text) {
        // contentEquals compares against any CharSequence, including styled text; the result of
        // performClick is returned, so a matching view without a click listener lets the search go
        // on.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
