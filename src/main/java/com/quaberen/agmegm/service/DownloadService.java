/*
 * Downloads a file from a URL into the public Downloads directory inside a foreground service,
 * showing progress and then the outcome in a notification. Callers go through download, which
 * checks the network, keeps the caller's context in a static weak reference and starts the
 * service. onCreate initialises the downloader with that context, so download must run first. Each
 * start command increments a count of running downloads and builds one request whose id doubles as
 * its notification id; completion or failure decrements the count, and the service stops itself
 * when it reaches zero.
 */
package com.quaberen.agmegm.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadService extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    private static final String URL = "link_url";
    private static final String DESTINATION_FILENAME = "des_filename";

    /**
     * Set by download before the service starts and read by start and initialDownloader; it is
     * static, so the latest caller's context replaces any earlier one.
     */
    private static WeakReference<Context> contextWeakReference;
    /**
     * Holds only the most recently completed download's path; onDestroy reads it and then clears
     * it.
     */
    private String filePath;
    /** Downloads started and not yet complete or failed; the service stops when none is left. */
    private int downloads;

    @Override
    public void onCreate() {
        super.onCreate();
        this.initialDownloader();
        this.createNotificationChannel();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counted before the request is built, so it is balanced by the decrement in
        // onDownloadComplete or onError.
        downloads++;
        String des_filename = intent.getStringExtra(DESTINATION_FILENAME);
        String url = intent.getStringExtra(URL);
        // The directory File is turned into its path string for the downloader, and the caller's
        // file name is used as the name of the saved file.
        DownloadRequest req = PRDownloader.download(url, String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), des_filename).build();

        // One builder per request, shared by the listeners below, so each state change rewrites
        // the fields of the same notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_agm_icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(des_filename);

        // From API 31 this asks for the foreground notification to be shown immediately rather
        // than deferred.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        }

        req.setOnStartOrResumeListener(() -> {
            Boolean isThai = Language.currentLanguage == Language.Languages.TH;
            builder.setContentTitle(getString(isThai ? R.string.downloading_th : R.string.downloading_en))
                    .setOngoing(true)
                    .setProgress(0, 0, true);
            builder.setVibrate(new long[]{150, 300});
            // Using the download id as the notification id keeps one notification per concurrent
            // download and lets later calls replace it.
            startForeground(req.getDownloadId(), builder.build());
        });

        req.setOnProgressListener(progress -> {
            Boolean isThai = Language.currentLanguage == Language.Languages.TH;
            // Byte counts are cast to int for setProgress, so sizes above Integer.MAX_VALUE do not
            // fit; a 10 MB file gives setProgress(10485760, current, false).
            int max = (int) progress.totalBytes;
            int val = (int) progress.currentBytes;
            builder.setContentTitle(getString(isThai ? R.string.downloading_th : R.string.downloading_en))
                    .setOngoing(true)
                    .setProgress(max, val, false);
            startForeground(req.getDownloadId(), builder.build());
        });

        req.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The last running download stops the service before the final state is posted.
                // The notify is delayed 1000 ms and reuses the same id, so the final state shows
                // as an ordinary notification.
                if (--downloads == 0)
                    stopSelf();
                Boolean isThai = Language.currentLanguage == Language.Languages.TH;
                // Rebuilds the saved file's location from the request's directory and file name,
                // so onDestroy can pass it on later.
                File file = new File(req.getDirPath(), req.getFileName());
                filePath = file.getAbsolutePath();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(file);
                intent.setDataAndType(data, "application/pdf");

                builder.setContentTitle(getString(isThai ? R.string.download_complete_th : R.string.download_complete_en))
                        .setOngoing(false)
                        .setProgress(0, 0, false);
                builder.setVibrate(new long[]{150, 300});

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                Handler handler = new Handler();
                handler.postDelayed(() -> notificationManager.notify(req.getDownloadId(), builder.build()), 1000);
            }

            @Override
            public void onError(com.downloader.Error error) {
                // Puts the notification into the foreground with the builder's last state before
                // stopSelf; the error text is set afterwards and posted after the delay.
                startForeground(req.getDownloadId(), builder.build());
                if (--downloads == 0)
                    stopSelf();
                Boolean isThai = Language.currentLanguage == Language.Languages.TH;
                builder.setContentText(getString(isThai ? R.string.download_error_th : R.string.download_error_en))
                        .setContentTitle(getString(isThai ? R.string.download_error_title_th : R.string.download_error_title_en))
                        .setOngoing(false)
                        .setProgress(0, 0, false);
                builder.setVibrate(new long[]{150, 300});

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                Handler handler = new Handler();
                handler.postDelayed(() -> notificationManager.notify(req.getDownloadId(), builder.build()), 1000);
            }
        });
        // The system does not recreate the service after killing it unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initialDownloader() {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        // Needs contextWeakReference to have been set by download beforehand; if it is still null
        // this throws a NullPointerException.
        PRDownloader.initialize(contextWeakReference.get(), config);
    }

    private void createNotificationChannel() {
        // Creating a channel whose id already exists leaves that channel in place, so this can run
        // on every create; LiveNotificationService uses the same id value.
        NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    public static void download(Context context, String url, String des_filename) {
        // Without a network the call returns quietly and no service is started.
        if (NetworkChangeReceiver.checkNetwork()) {
            contextWeakReference = new WeakReference<>(context);
            DownloadService.start(url, des_filename);
        }
    }

    private static boolean start(String url, String des_filename) {
        Intent svc = new Intent(contextWeakReference.get(), DownloadService.class);
        svc.putExtra(URL, url);
        svc.putExtra(DESTINATION_FILENAME, des_filename);
        // Below API 30 the write-storage permission is required; without it this returns false and
        // the service is not started.
        if (Build.VERSION.SDK_INT < 30 && !Utility.permissionGranted(contextWeakReference.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
            return false;
        ContextCompat.startForegroundService(contextWeakReference.get(), svc);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < 29) {
            if (!TextUtils.isEmpty(filePath)) {
                Utility.scanFile(getApplicationContext(), new File(filePath));
            }
        }
        filePath = null;
    }
}
