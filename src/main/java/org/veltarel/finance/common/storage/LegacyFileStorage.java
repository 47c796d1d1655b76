/*
 * Creates files under the shared pictures directory path from FileStorage, making the directory
 * first if it is missing; the file itself is not created on disk.
 */
package org.veltarel.finance.common.storage;

import android.content.Context;

import java.io.File;

/**
 * 传统存储（Android 11 以下）：文件放在公共图片目录下
 */
public class LegacyFileStorage extends FileStorage {

    public LegacyFileStorage(Context context) {
        super(context);
    }

    @Override
    public File createFile(String fileName) {
        File dir = new File(getPicturesDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
