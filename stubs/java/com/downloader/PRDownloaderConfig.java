// Stand-in for com.downloader.PRDownloaderConfig (PRDownloader), which no registry serves here:
// the downloader's settings.
package com.downloader;

/** Downloader settings; the database switch the callers set is not kept. */
public class PRDownloaderConfig {

    private PRDownloaderConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds a PRDownloaderConfig. */
    public static class Builder {

        /** Whether download state is kept for resuming (not kept by this stand-in). */
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
