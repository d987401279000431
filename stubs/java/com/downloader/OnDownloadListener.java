// Stand-in for com.downloader.OnDownloadListener (PRDownloader), which no registry serves here.
package com.downloader;

/** Told on the main thread when a download ends. */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
