/*
 * Sets up the storage paths kept in GloableData and creates uniquely named crop image files
 * through a FileStorage implementation that is picked once. init fills four GloableData fields
 * from the FileStorage path helpers and the external cache directory, and creates the image cache
 * directory along the way. createCropFile builds a timestamped name and asks the storage
 * implementation to create the file. The storage field is created on first use and reused after
 * that.
 */
package org.veltarel.finance.common;

import android.os.Build;

import java.io.File;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.FileUtils;
import org.veltarel.finance.common.storage.FileStorage;

/**
 * 图片文件辅助类（兼容分区存储）
 */
public class ImageFileHelper {
    
    /**
     * Null until createCropFile first runs; getStorage then fills it once and keeps it.
     */
    private static FileStorage storage;
    
    /**
     * 初始化GloableData中的各存储路径
     */
    public static void init() {
        // appName: 存储根目录路径
        GloableData.appName = FileStorage.getFilesDirPath();
        
        // appVersion: 图片缓存目录路径
        GloableData.appVersion = FileStorage.getImageCacheDir();

        // Only the image cache directory is created here; the other paths are stored as strings
        // without checking that they exist.
        ensureDirectory(GloableData.appVersion);
        
        // deviceId: 下载目录路径
        GloableData.deviceId = FileStorage.getDownloadsDirPath();
        
        // channelId: 外部缓存目录下的图片缓存路径
        GloableData.channelId = AppContext.getContext().getExternalCacheDir() + File.separator + "image_cache";
    }
    
    /**
     * 确保目录存在
     */
    private static void ensureDirectory(String path) {
        // The existence check means ensureDir is only called for a directory that is not there
        // yet.
        if (!FileUtils.fileExists(path)){
            FileUtils.ensureDir(path);
        }
    }
    
    /**
     * 创建裁剪文件
     * 根据Android版本选择的存储实现创建文件，失败时返回null
     */
    public static File createCropFile() {
        storage = getStorage();
        try {
            // The name has the form IMG_<millis>_CROP.jpg, so two calls in the same millisecond
            // produce the same name.
            String fileName = "IMG_" + System.currentTimeMillis() + "_CROP.jpg";
            return storage.createFile(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the storage implementation is printed and turned into null, so
            // callers must check for null.
            return null;
        }
    }
    
    /**
     * 获取存储实例
     */
    private static FileStorage getStorage() {
        if (storage == null) {
            storage = FileStorage.create();
        }
        return storage;
    }
    
    /**
     * 检查当前设备是否使用分区存储
     */
    public static boolean isScopedStorage() {
        // True on Android 11 (API 30) and later, the same threshold FileStorage.create uses to
        // pick the scoped implementation.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
