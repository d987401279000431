// Stand-in for com.downloader.PRDownloaderConfig (PRDownloader), which no registry serves here:
// the downloader's settings.
package com.downloader;

/** Downloader settings; only the database switch the callers set. */
public class PRDownloaderConfig {

    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds a PRDownloaderConfig. */
    public static class Builder {
        private boolean databaseEnabled;

        /** Whether download state is kept for resuming (not kept by this stand-in). */
        public Builder setDatabaseEnabled(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
