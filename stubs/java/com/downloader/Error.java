// Stand-in for com.downloader.Error (PRDownloader), which no registry serves here.
package com.downloader;

/** Why a download failed: an HTTP status or an I/O failure, as text. */
public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Download error: " + message;
    }
}
