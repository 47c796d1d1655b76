/*
 * Small file-system helpers that create directories, check whether a file exists, copy a file byte
 * by byte, and cut extensions and names out of path strings.
 */
package org.ellalix.toast;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件帮助类
 */
public class FileUtils {

    /**
     * 如果目录不存在就新建
     * Ensure that the directory exists
     *
     * @param directory directory to be checked
     * @return directory validated
     */
    public static File ensureDir(String directory) {
        // The mkdirs result is not checked, so the returned File may not exist; callers that need
        // certainty must test it.
        File dir = new File(directory);
        dir.mkdirs();
        return dir;
    }

    /**
     * 文件存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 复制文件
     *
     * @param oldFilePath 原文件路径
     * @param newFilePath 新文件路径
     */
    public static void copyFile(String oldFilePath, String newFilePath) {
        try {
            int byteread = 0; // 读取的字节数
            InputStream in = null;
            OutputStream out = null;
            File oldFile = new File(oldFilePath);
            // A missing source file makes the copy do nothing, silently; other I/O failures are
            // printed, not thrown.
            if (oldFile.exists()) { // 文件存在时
                in = new FileInputStream(oldFilePath); // 读入原文件
                try {
                    out = new FileOutputStream(newFilePath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally closes the input first and still closes the output if
                    // that close throws.
                    try {
                        in.close();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件的后缀
     */
    public static String getExtension(String url) {
        // With no dot, lastIndexOf gives -1, so the whole string comes back; "a/b.tar.gz" gives
        // "gz".
        return url.substring(url.lastIndexOf(".") + 1);
    }

    /**
     * 取出路径地址最后的名称
     */
    public static String getFileName(String url) {
        String path = null;
        try {
            path = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            // An empty name, as for a path ending in "/", is replaced by the current time in
            // milliseconds.
            if (TextUtils.isEmpty(path)) {
                path = String.valueOf(System.currentTimeMillis());
            }
        }
        return path;
    }
}
