/*
 * Fetches an image from a URL first passed through LocalServer.rewrite and decodes it into a
 * Bitmap, returning null when fetching or decoding fails.
 */
package org.veltarel.finance.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import org.veltarel.net.LocalServer;

public class BitmapLoader {

    public static Bitmap loadBitmap(String url) {
        URL imageUrl = null;
        InputStream is = null;
        try {
            imageUrl = new URL(LocalServer.rewrite(url));
            is = (InputStream) imageUrl.getContent();
        } catch (Exception e) {
            // Any failure, including content that is not an InputStream, is only logged, leaving
            // is null.
            e.printStackTrace();
        }
        try {
            // BitmapFactory returns null for a null or undecodable stream; the finally block
            // closes the stream in every case.
            return BitmapFactory.decodeStream(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
