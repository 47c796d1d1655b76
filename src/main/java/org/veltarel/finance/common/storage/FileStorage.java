/*
 * Chooses a file storage implementation by Android version and offers static helpers that build
 * app storage paths. create returns ScopedFileStorage on Android 11 (R) and later and
 * LegacyFileStorage on earlier versions, both built with the context from AppContext; subclasses
 * supply createFile. The path helpers are static and need no instance. They derive paths from the
 * app-specific external files and cache directories and from the shared Pictures directory.
 */
package org.veltarel.finance.common.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import org.ellalix.toast.AppContext;

/**
 * 文件存储抽象类（兼容分区存储和传统存储）
 */
public abstract class FileStorage {
    
    /**
     * Set by the constructor for subclasses to use when they create files.
     */
    protected Context context;

    
    public FileStorage(Context context) {
        this.context = context;
    }
    
    /**
     * 创建存储实例：Android 11及以上使用分区存储实现，否则使用传统存储实现
     */
    public static FileStorage create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new ScopedFileStorage(AppContext.getContext());
        } else {
            return new LegacyFileStorage(AppContext.getContext());
        }
    }

    /**
     * 获取存储根目录路径
     *
     * @return 存储根目录完整路径（例如：/sdcard/Android/data/包名/files）
     */
    public static String getFilesDirPath() {
        // getExternalFilesDir can return null when shared storage is unavailable, and getPath
        // would then throw a NullPointerException.
        return AppContext.getContext().getExternalFilesDir(null).getPath();
    }

    /**
     * 获取下载目录路径
     *
     * @return 下载目录完整路径（例如：/sdcard/Android/data/包名/files/Download/）
     */
    public static String getDownloadsDirPath() {
        // Unlike the other helpers, this path ends with a separator, so callers can append a file
        // name directly.
        return AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator;
    }

    /**
     * 获取缓存目录路径
     *
     * @return 缓存目录完整路径（例如：/sdcard/Android/data/包名/cache）
     */
    public static String getCacheDirPath() {
        return AppContext.getContext().getExternalCacheDir().getPath();
    }

    /**
     * 获取图片缓存目录路径
     *
     * @return 图片缓存目录完整路径（例如：/sdcard/Android/data/包名/files/image_cache）
     */
    public static String getImageCacheDir() {
        // Built from getFilesDirPath, so it sits under files rather than cache;
        // ImageFileHelper.init creates it.
        return getFilesDirPath() + File.separator + "image_cache";
    }

    /**
     * 获取公共图片目录
     *
     * @return 公共图片目录完整路径（例如：/sdcard/Pictures/demoapp）
     */
    public static String getPicturesDirPath() {
        // Points into the shared public Pictures directory, not an app-specific one, and the
        // "demoapp" subfolder is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "demoapp";
    }

    
    /**
     * 创建文件
     */
    public abstract File createFile(String fileName);
    
    
}
