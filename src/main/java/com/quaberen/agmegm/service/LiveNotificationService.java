/*
 * Runs a foreground service whose only work is to show a notification that opens
 * YoutubeVideoPlayActivity with a fixed video URL. startService sends a start intent carrying
 * fixed text, and onStartCommand creates the channel, builds the notification from that text and
 * calls startForeground; stopService ends the service. The channel id has the same value as
 * DownloadService.CHANNEL_ID, so both services post to one channel.
 */
package com.quaberen.agmegm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.R;

public class LiveNotificationService extends Service {

    public final static String CHANNEL_ID = "ForegroundServiceChannel";

    public LiveNotificationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra becomes the notification body; with START_NOT_STICKY the system does not
        // restart the service with a null intent after killing it.
        String input = intent.getStringExtra("inputExtra");
        createNotificationChannel();

        Intent intent1 = new Intent(this, YoutubeVideoPlayActivity.class);
        intent1.putExtra("videoURL", "https://www.youtube.com/watch?v=jJQutJjgTiQ");
        // Request code 0 with only the immutable flag, so every start yields the same
        // PendingIntent for this target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent1, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Foreground Service")
                .setContentText(input)
                .setSmallIcon(R.drawable.ic_agm_icon)
                .setContentIntent(pendingIntent)
                .build();
        // The fixed id 1 means each start replaces the same notification rather than adding
        // another.
        startForeground(1, notification);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Runs on every start; an existing channel with this id is left in place.
        manager.createNotificationChannel(serviceChannel);
    }

    public static void startService(Context context) {
        Intent serviceIntent = new Intent(context, LiveNotificationService.class);
        serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public static void stopService(Context context) {
        Intent serviceIntent = new Intent(context, LiveNotificationService.class);
        context.stopService(serviceIntent);
    }
}
