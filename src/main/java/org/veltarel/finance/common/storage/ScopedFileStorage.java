/*
 * Creates files under the app's image cache directory path from FileStorage, making the directory
 * first if it is missing; the file itself is not created on disk.
 */
package org.veltarel.finance.common.storage;

import android.content.Context;

import java.io.File;

/**
 * 分区存储（Android 11 及以上）：文件放在应用自己的图片缓存目录下
 */
public class ScopedFileStorage extends FileStorage {

    public ScopedFileStorage(Context context) {
        super(context);
    }

    @Override
    public File createFile(String fileName) {
        File dir = new File(getImageCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
