package com.download;

/**
 * Progress of a download: bytes written so far and the total (-1 when the server does not say).
 */
public class DownloadStatus {

    public final long currentLength;
    public final long totalLength;

    public DownloadStatus(long currentLength, long totalLength) {
        this.currentLength = currentLength;
        this.totalLength = totalLength;
    }
}
