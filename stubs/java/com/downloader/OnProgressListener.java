// Stand-in for com.downloader.OnProgressListener (PRDownloader), which no registry serves here.
package com.downloader;

/** Told on the main thread as bytes arrive. */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
