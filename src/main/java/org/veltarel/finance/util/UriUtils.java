/*
 * Resolves a Uri to a readable file path. file Uris return their path directly. Other Uris first
 * try the media store DATA column, and if that yields nothing, the content is streamed into a new
 * cache file whose path is returned.
 */
package org.veltarel.finance.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径：file 直接取路径；content 先查媒体库的路径，查不到则复制到缓存目录。
 */
public class UriUtils {

    public static String getPathFromUri(Context context, Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        // file Uris already carry a filesystem path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The query exceptions are swallowed on purpose, so any provider failure falls through to
        // the copy step.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column index is checked because some providers return a cursor without DATA,
                // where getColumnIndex gives -1.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // 没有路径列的提供者，走复制
        }
        // The name uses the current time in milliseconds, so two copies made in the same
        // millisecond would overwrite each other.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // This is a standard buffered copy in 8 KB chunks until the input stream reports end
            // of data.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }
}
