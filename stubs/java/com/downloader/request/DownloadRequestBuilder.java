// Stand-in for com.downloader.request.DownloadRequestBuilder (PRDownloader), which no registry
// serves here.
package com.downloader.request;

/** Holds url, folder and file name until build(). */
public class DownloadRequestBuilder {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
