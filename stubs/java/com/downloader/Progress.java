// Stand-in for com.downloader.Progress (PRDownloader), which no registry serves here.
package com.downloader;

/** Bytes received so far and the total (-1 when the server gives no length). */
public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
