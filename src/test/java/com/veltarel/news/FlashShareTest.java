/*
 * Builds the share screen from a flash's time and content extras and checks the content text.
 * After one layout pass it checks that the time view has a height and sits above the content. It
 * then grants storage permissions, taps the first share target and polls until any toast appears.
 * The test expects the toast for the missing share app and exactly one file in the save folder.
 */
package com.veltarel.news;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.share.NewsShareActivity;

import org.junit.Test;
import org.veltarel.finance.common.GloableData;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a flash as an image: the flash is drawn on the share card, saved as a picture and handed to a share target
 * (none is installed on the host: the stand-in says so). */
@RunWith(RobolectricTestRunner.class)
public class FlashShareTest {

    @Test
    public void flashIsSavedAsAnImageAndSent() throws Exception {
        Intent intent = new Intent().putExtra("time", "1765790400000").putExtra("content", "现货黄金短线拉升，日内涨幅扩大");
        NewsShareActivity share = Robolectric.buildActivity(NewsShareActivity.class, intent).setup().get();
        TextView content = share.findViewById(R.id.tv_content);
        assertEquals("现货黄金短线拉升，日内涨幅扩大", content.getText().toString());
        // Idling the main looper runs the layout pass, so the heights and positions read below are
        // real.
        shadowOf(Looper.getMainLooper()).idle();
        View date = share.findViewById(R.id.tv_time);
        assertTrue(date.getHeight() > 0 && content.getTop() >= date.getBottom());

        // Both storage permissions are granted before the tap, since the saved picture is asserted
        // afterwards.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView targets = share.findViewById(R.id.recycle_share);
        targets.getChildAt(0).performClick();
        File saved = new File(GloableData.appName, "save_image");
        // Any toast ends the wait, so its exact text is checked only after the loop.
        for (int i = 0; i < 1500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // File.list returns null when the folder does not exist, which would throw here rather
        // than fail the assert. Exactly one entry is expected.
        assertEquals(1, saved.list().length);
    }
}
