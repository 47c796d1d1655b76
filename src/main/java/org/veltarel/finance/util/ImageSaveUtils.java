/*
 * Saves bitmaps as JPEG files and asks the media scanner to index them. saveImage builds the
 * target path from a directory and name, delegates to saveToFile, and can toast the result.
 * mergeBitmap produces a share image with a QR code on a white box in the bottom-right corner,
 * sized from the image width.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import org.ellalix.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存：写入 JPEG 文件并通知媒体库；分享图右下角合成二维码。
 */
public class ImageSaveUtils {

    /**
     * 保存到 dir 下的 file，成功返回 true
     */
    public static boolean saveToFile(Context context, File dir, File file, Bitmap bitmap) {
        // A recycled bitmap can't be compressed, so it is rejected up front instead of failing
        // inside compress.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Creates the directory only when it is missing, and fails if creation fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, so the file is as large as JPEG makes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Runs only after a successful write, so gallery apps see the new file without waiting for
        // a full media rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * 保存为 dir/name.jpg；showToast 时提示结果
     */
    public static boolean saveImage(Context context, String dir, String name, Bitmap bitmap, boolean showToast) {
        File dirFile = new File(dir);
        // The .jpg suffix is always appended, so name should not already include an extension.
        boolean saved = saveToFile(context, dirFile, new File(dirFile, name + ".jpg"), bitmap);
        if (showToast) {
            ToastUtils.show(context.getApplicationContext(), saved ? "图片已保存" : "图片保存失败");
        }
        return saved;
    }

    /**
     * 在 image 右下角画上 qr（边长为 image 宽度 * scale），margin、padding 也按 image 宽度的比例
     */
    public static Bitmap mergeBitmap(Bitmap image, Bitmap qr, float scale, float margin, float padding) {
        if (image == null || qr == null) {
            return null;
        }
        int width = image.getWidth();
        // All sizes scale from the width. For example, with width 1000, scale 0.2, margin 0.03 and
        // padding 0.01, side is 200, pad is 10 and right is 970. The white box then spans x 750 to
        // 970, and the QR code is drawn at x 760 to 960.
        int side = (int) (width * scale);
        int pad = (int) (width * padding);
        int right = width - (int) (width * margin);
        int bottom = image.getHeight() - (int) (width * margin);
        // Draws on a mutable ARGB_8888 copy, so the caller's image is left unchanged.
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The white box is the QR side plus padding on each side, so the code sits inset by pad
        // inside it.
        canvas.drawRect(right - side - 2 * pad, bottom - side - 2 * pad, right, bottom, paint);
        canvas.drawBitmap(Bitmap.createScaledBitmap(qr, side, side, true), right - side - pad, bottom - side - pad, null);
        return result;
    }
}
