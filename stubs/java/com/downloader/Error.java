// Stand-in for com.downloader.Error (PRDownloader), which no registry serves here.
package com.downloader;

/** Why a download failed; the message is not kept, as no caller reads it. */
public class Error {

    public Error(String message) {
    }
}
