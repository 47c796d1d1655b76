package com.download;

import java.io.File;

/**
 * Whether a file was already downloaded into the download folder.
 */
public class ApkFileUtils {

    public static boolean exists(String fileName) {
        return new File(AppUtils.downloadDir, fileName).exists();
    }
}
