// Stand-in for com.downloader.PRDownloader (PRDownloader), which no registry serves here: starts
// file downloads that OkHttp carries out.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

/** Entry point: initialize once, then download(url, dir, file).build().start(listener). */
public final class PRDownloader {

    private PRDownloader() {
    }

    /** Does nothing: this stand-in needs neither the context nor the configuration. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
    }

    /** Starts building a request that saves url as dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
