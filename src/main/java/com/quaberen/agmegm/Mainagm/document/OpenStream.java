/*
 * Opens a URL's input stream on a background thread and passes it to a listener on the main
 * thread. On IOException it prints the trace and passes null. setOnOpenStreamListener must be
 * called before execute, and the receiver of the stream is responsible for closing it.
 */
package com.quaberen.agmegm.Mainagm.document;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class OpenStream extends AsyncTask<String, Integer, InputStream> {
    private String url;
    private OnOpenStreamListener onOpenStreamListener;

    public void setOnOpenStreamListener(OnOpenStreamListener onOpenStreamListener) {
        this.onOpenStreamListener = onOpenStreamListener;
    }

    @Override
    protected InputStream doInBackground(String... url) {
        InputStream inputStream = null;
        try {

            // Only the first argument is used.
            URL urlLink = new URL(url[0]);
            inputStream = urlLink.openStream();

        } catch (IOException e) {

            e.printStackTrace();

        }
        return inputStream;

    }

    @Override
    protected void onPostExecute(InputStream inputStream) {
        onOpenStreamListener.onOpen(inputStream);
    }

    public interface OnOpenStreamListener {
        void onOpen(InputStream stream);
    }
}
