// Stand-in for com.downloader.request.DownloadRequest (PRDownloader), which no registry serves
// here: downloads one URL to a file with OkHttp and reports on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** One download: set the listeners, then start(listener). */
public class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    /**
     * The id comes from a process-wide counter, so the same url, folder and file name get a new id
     * on each build. PRDownloader instead derives the id from url, dirPath and fileName, so an
     * identical request gets the same id.
     */
    private final int downloadId = NEXT_ID.getAndIncrement();
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** A positive id, distinct for each request in this process. */
    public int getDownloadId() {
        return downloadId;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Starts the download on OkHttp's threads. The file is written to dirPath/fileName; the
     * listeners are called on the main thread. Returns the download id.
     */
    public int start(OnDownloadListener listener) {
        if (startListener != null) {
            main.post(startListener::onStartOrResume);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onError(new Error(e.getMessage())));
            return downloadId;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new Error(e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        main.post(() -> listener.onError(new Error("HTTP " + r.code())));
                        return;
                    }
                    save(r);
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new Error(e.toString())));
                }
            }
        });
        return downloadId;
    }

    /** Copies the response body into the file, reporting progress at most every 64 KiB. */
    private void save(Response response) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dirPath);
        }
        long total = response.body().contentLength();
        long done = 0;
        long reported = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progressListener != null && done - reported >= 65536) {
                    reported = done;
                    Progress p = new Progress(done, total);
                    main.post(() -> progressListener.onProgress(p));
                }
            }
        }
        if (progressListener != null && reported != done) {
            Progress p = new Progress(done, total < 0 ? done : total);
            main.post(() -> progressListener.onProgress(p));
        }
    }
}
