/*
 * Helpers that turn an image file into base64 text. One reads the whole file and encodes it, one
 * reads the MIME type from the image header, and one strips the line breaks that Base64.DEFAULT
 * inserts into its output.
 */
package org.veltarel.finance.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转 base64 数据：文件内容编码、按内容识别的 MIME 类型、去掉编码里的换行
 */
public class ImageFileUtils {

    public static String toBase64(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from file.length() cast to int, so the whole file is held in memory
        // at once.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // A read call may return fewer bytes than asked for, so the loop keeps going until the
            // buffer is full or the stream ends.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String getMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated, but outMimeType is still
        // filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file can't be decoded, outMimeType stays null and image/jpeg is assumed.
        return options.outMimeType == null ? "image/jpeg" : options.outMimeType;
    }

    public static String normalizeBase64(String base64) {
        // Removes both CR and LF, so output from DEFAULT-mode encoding becomes a single line.
        return base64 == null ? null : base64.replace("\r", "").replace("\n", "");
    }
}
