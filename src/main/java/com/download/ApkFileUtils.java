package com.download;

import org.veltarel.finance.common.GloableData;

import java.io.File;

/**
 * Whether an update package was already downloaded into the folder the app downloads updates to.
 */
public class ApkFileUtils {

    public static boolean exists(String fileName) {
        return new File(GloableData.deviceId, fileName).exists();
    }
}
