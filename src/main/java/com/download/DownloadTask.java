package com.download;

import org.ellalix.toast.AppContext;

/**
 * A download: where its file went (dirPath/fileName). Builder starts one with Downloader.
 */
public class DownloadTask {

    public final String dirPath;
    public final String fileName;
    private volatile boolean canceled;

    public DownloadTask(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Stops the download; its listener then hears nothing and the partial file is deleted. */
    public void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return dirPath + "/" + fileName;
    }

    public static class Builder {
        private String url;
        private String fileName;
        private String savePath;
        private Downloader.DownloadListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** An empty path means the app's download folder. */
        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder listener(Downloader.DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask start() {
            String dir = savePath == null || savePath.isEmpty() ? AppUtils.downloadDir : savePath;
            return Downloader.getInstance(AppContext.getContext()).download(url, fileName, dir, 0, listener);
        }
    }
}
