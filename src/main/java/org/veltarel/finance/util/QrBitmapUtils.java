/*
 * Holds two standalone bitmap helpers: one renders a string as a QR code through ZXing, the other
 * fetches an image over HTTP and decodes it scaled down to about the screen width. Both return
 * null after printing the stack trace on failure, and readStream buffers the download so the bytes
 * can be decoded twice.
 */
package org.veltarel.finance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltarel.common.screen.ScreenMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class QrBitmapUtils {

    /**
     * 根据内容生成二维码图片
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII text be encoded, and MARGIN 1 keeps the white border around the
        // code narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at y * width + x, opaque black for a set module and
            // opaque white otherwise; with width 200, x 3 and y 2 land at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取网络上的图片资源
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            URL mUrl = new URL(url);
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inJustDecodeBounds = true;
                byte[] data = readStream(is);
                // With inJustDecodeBounds set, this decode returns no bitmap and only fills
                // outWidth and outHeight, which is why the bytes are kept in memory for a second
                // decode.
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                //计算合适采样率
                int sampleSize = 1;
                // An image wider than the screen gets sample size width / screenWidth + 1 by
                // integer division, so 2500 pixels on a 1080 screen gives 2 + 1 = 3; images up to
                // the screen width keep 1.
                if (opts.outWidth > ScreenMetrics.screenWidth) {
                    sampleSize = opts.outWidth / ScreenMetrics.screenWidth + 1;
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = sampleSize;
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Reads the whole stream into memory, then closes it. The stream is closed whether or not
     * reading succeeds.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // Copies 1 KB at a time until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        baos.close();
        return baos.toByteArray();
    }
}
