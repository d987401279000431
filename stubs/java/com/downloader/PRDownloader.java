// Stand-in for com.downloader.PRDownloader (PRDownloader), which no registry serves here: starts
// file downloads that OkHttp carries out.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

/** Entry point: initialize once, then download(url, dir, file).build().start(listener). */
public final class PRDownloader {

    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    /** Keeps the configuration; the context is not needed by this stand-in. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /** Starts building a request that saves url as dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
