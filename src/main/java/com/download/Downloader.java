package com.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.veltarel.net.LocalServer;

/**
 * The app's file downloader (APKs, documents): fetches a URL into dir/fileName on a background thread and
 * reports on the main thread. Downloads go to the server stand-in on this machine (LocalServer), a plain GET of
 * the URL's path.
 */
public class Downloader {

    public interface DownloadListener {
        void onSuccess(DownloadTask task);

        void onFailure();

        default void onProgress(long totalSize, DownloadStatus status) {
        }
    }

    private static Downloader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /** Makes sure the download folder exists before the caller checks for an earlier download. */
    public void prepareDownload(String url, String fileName) {
        new File(AppUtils.downloadDir).mkdirs();
    }

    public void download(String url, String fileName) {
        download(url, fileName, AppUtils.downloadDir, 0, null);
    }

    public void download(String url, String fileName, String dir, int type) {
        download(url, fileName, dir, type, null);
    }

    /** type is how the app shows the download (0 silently); this downloader shows nothing either way. */
    public DownloadTask download(final String url, final String fileName, final String dir, int type, final DownloadListener listener) {
        final File file = new File(dir, fileName);
        final DownloadTask task = new DownloadTask(file.getParent(), fileName);
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) LocalServer.rewrite(new URL(url)).openConnection();
                connection.setRequestProperty("X-Original-Host", new URL(url).getHost());
                long total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1 && !task.isCanceled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        final DownloadStatus status = new DownloadStatus(done, total);
                        if (listener != null) {
                            mainHandler.post(() -> listener.onProgress(total, status));
                        }
                    }
                }
                if (task.isCanceled()) {
                    file.delete();
                } else if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(task));
                }
            } catch (Exception e) {
                file.delete();
                if (listener != null && !task.isCanceled()) {
                    mainHandler.post(listener::onFailure);
                }
            }
        });
        return task;
    }
}
