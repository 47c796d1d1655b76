/*
 * Exercises SettingActivity's cache row, its about entry and the disclaimer entry of
 * SettingExemptionActivity. The cache tests seed a file of known length into a folder the size
 * counts, open settings, and read the size from the clear row's right-hand TextView, which is
 * filled asynchronously and so is polled through awaitText. A click clears the cache and the size
 * falls to 0.00 MB; in the first test a second click finds nothing to clear and shows a different
 * toast.
 */
package com.veltarel.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache size shown and clearing it, the about screen, the disclaimer page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Polls up to 1500 times at 20 ms, idling the main looper each pass so posted UI updates run,
     * then asserts the final text.
     */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 1500 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void cacheSizeIsShownAndClearedOnceThenNeedsNoClearing() throws Exception {
        Glide.tearDown(); // Glide outlives one test's app: its disk cache would be an earlier test's folder
        // photo.0 is placed in Glide's photo cache directory, which the shown size counts.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "photo.0");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 1,572,864 bytes is 1.5 × 1,048,576, so a size in binary megabytes with two decimals
            // reads 1.50 MB.
            file.setLength(1_572_864);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.fm_setting_clear).findViewById(R.id.public_fm_tv_right);
        awaitText(size, "1.50 MB");

        settings.findViewById(R.id.fm_setting_clear).performClick();
        awaitText(size, "0.00 MB");
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // The size is now zero, so the second click reports that there is nothing to clear instead
        // of clearing again.
        settings.findViewById(R.id.fm_setting_clear).performClick();
        assertEquals("缓存无需清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingEmptiesTheVideoCacheThatTheSizeCounts() throws Exception {
        Glide.tearDown();
        // video_cache under the app cache directory is also counted in the size and emptied by the
        // clear.
        File videos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_cache");
        videos.mkdirs();
        File cached = new File(videos, "clip.0");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // Exactly 1,048,576 bytes, one binary megabyte, shown as 1.00 MB.
            file.setLength(1_048_576);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.fm_setting_clear).findViewById(R.id.public_fm_tv_right);
        awaitText(size, "1.00 MB");

        settings.findViewById(R.id.fm_setting_clear).performClick();
        awaitText(size, "0.00 MB");
        assertFalse(cached.exists());
    }

    @Test
    public void aboutOpensFromSettingsAndDisclaimerOpensItsPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView about = settings.findViewById(R.id.fm_setting_us).findViewById(R.id.public_fm_tv_left);
        assertEquals("关于我们", about.getText().toString());
        settings.findViewById(R.id.fm_setting_us).performClick();
        // The about row only starts SettingAboutActivity; the intent is read from the shadow, not
        // launched.
        assertEquals(SettingAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SettingExemptionActivity exemption = Robolectric.buildActivity(SettingExemptionActivity.class).setup().get();
        // The disclaimer row's first child holds its label, and the page it opens carries the same
        // label as its title extra.
        ViewGroup disclaimer = exemption.findViewById(R.id.fm_setting_praise);
        assertEquals("免责声明", ((TextView) disclaimer.getChildAt(0)).getText().toString());
        disclaimer.performClick();
        Intent page = shadowOf(exemption).getNextStartedActivity();
        assertEquals("免责声明", page.getStringExtra("title"));
    }
}
