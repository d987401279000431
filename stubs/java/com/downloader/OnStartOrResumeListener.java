// Stand-in for com.downloader.OnStartOrResumeListener (PRDownloader), which no registry serves here.
package com.downloader;

/** Told on the main thread when a download starts. */
public interface OnStartOrResumeListener {

    void onStartOrResume();
}
