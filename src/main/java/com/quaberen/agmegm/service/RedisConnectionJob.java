/*
 * Keeps a Redis subscription running through JobScheduler: startJob puts per-company channel names
 * into the job extras, scheduleJob queues the job, and onStartJob opens a Jedis connection on a
 * worker thread that blocks in subscribe. When the subscription ends, the worker reports success
 * or failure to a handler on the job's thread, which finishes the job or, after a failure,
 * schedules a new one 5000 ms later. stopJob raises the static isStop flag and closes the shared
 * Main.jedis connection, which ends the blocked subscribe; onStartJob then does nothing until
 * scheduleJob clears the flag.
 */
package com.quaberen.agmegm.service;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.utility.GlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class RedisConnectionJob extends JobService {
    // attribute key
    public final static String JOB_TIME = "job_time";
    /**
     * Extra keys whose string values are channel names; getValues subscribes to every string extra
     * except JOB_TIME, so any string added to the bundle becomes a channel.
     */
    public final static String JEDIS_PubSub = "jedis_pubsub";
    public final static String NAME_CHANNEL_ANDROID = "name_channel_android";
    public final static String NAME_CHANNEL_VIDEO_CALL = "name_channel_video_call";
    public final static String NAME_CHANNEL_WEB = "name_channel_web";
    public final static String NAME_CHANNEL_AGENDA_CALL = "name_channel_agenda_call";
    public final static String NAME_CHANNEL_CLEAR_USER_LOGIN = "name_channel_clear_user_login";

    private JobParameters jobParameters;
    private Runnable runnable;
    /**
     * Static so that stopJob, which has no instance, can signal a running job; it is checked when
     * a job starts and again when a subscription ends.
     */
    private static boolean isStop;

    public static void stopJob() {
        isStop = true;
        // quit and disconnect do socket I/O, so they run on a new thread and stopJob can be called
        // from the main thread; Main.jedis is set to null in finally whatever fails.
        new Thread(() -> {
            try {
                if (Main.jedis != null && Main.jedis.isConnected()) {

                    try {
                        // quit asks the server to close the connection, and disconnect then closes
                        // the socket even if quit failed; each failure is logged on its own.
                        Main.jedis.quit();
                    } catch (JedisConnectionException ex) {
                        Log.e("LogError", ">>> OH NOES quit - " + ex.getMessage());
                    }

                    try {
                        Main.jedis.disconnect();
                    } catch (JedisConnectionException ex) {
                        Log.e("LogError", ">>> OH NOES disconnect - " + ex.getMessage());
                    }
                }
            } catch (Exception ex) {
                Log.e("LogError", ">>> OH NOES stopJob - " + ex.getMessage());
                ex.printStackTrace();
            } finally {
                Main.jedis = null;
            }
        }).start();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        // Returning false tells JobScheduler there is no work in progress, so a job that starts
        // after stopJob ends at once.
        if (isStop) {
            return false;
        }

        this.jobParameters = jobParameters;
        PersistableBundle persistableBundle = jobParameters.getExtras();
        // JOB_TIME changes from startJob's 10 ms to 5000 ms in these same extras, so a reschedule
        // after a failed connection waits 5 seconds.
        persistableBundle.putInt(JOB_TIME, 5000);

        runnable = () -> scheduleJob(getApplicationContext(), persistableBundle);

        // onStartJob runs on the main thread, so this handler and its handleMessage run on the
        // main looper.
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                boolean isConnected = msg.getData().getBoolean("result");
                // A stop wins over the result: the job finishes without a reschedule and the
                // shared connection reference is cleared.
                if (RedisConnectionJob.isStop) {
                    jobFinished(jobParameters, false);
                    Main.jedis = null;
                } else {
                    // A failure calls scheduleJob, whose cancelAll also cancels this still-running
                    // job, instead of calling jobFinished.
                    if (!isConnected) {
                        runnable.run();
                    } else {
                        jobFinished(jobParameters, false);
                    }
                }
            }
        };

        new Thread(() -> {
            boolean isConnected;
            Jedis jedis = null;
            try {
                // redis_port is stored as a string; a bad value makes parseInt throw, which the
                // catch treats as a failed connection.
                jedis = new Jedis(GlobalData.redis_ip, Integer.parseInt(GlobalData.redis_port));
                Main.jedis = jedis;
                Main.jedis.auth(GlobalData.redis_authen);
                // subscribe blocks this thread for as long as the subscription lasts and hands
                // messages to Main.jedisPubSub; it returns once every channel is unsubscribed, and
                // quit then closes the connection.
                Main.jedis.subscribe(Main.jedisPubSub, getValues(persistableBundle));
                Main.jedis.quit();
                isConnected = true;
            } catch (Exception ex) {
                Log.e("LogError", ">>> OH NOES Sub - " + ex.getMessage());
                isConnected = false;
                if (jedis != null) {
                    try {
                        jedis.close();
                    } catch (Exception closeEx) {
                        Log.e("LogError", ">>> OH NOES close - " + closeEx.getMessage());
                    }
                }
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", isConnected);
            message.setData(bundle);
            handler.sendMessage(message);
        }).start();

        // Returning true keeps the job running while the worker thread holds the subscription; the
        // job ends through jobFinished or through a new schedule.
        return true;
    }

    /**
     * Bundle key order is not defined, so the channel order is not either; with startJob's extras
     * this yields six channels: the five company channels plus TAKEOVER.
     */
    private String[] getValues(PersistableBundle persistableBundle) {
        Set<String> keys = persistableBundle.keySet();
        List<String> channel_values = new ArrayList<>();

        for (String key : keys) {
            if (key.equals(JOB_TIME)) {
                continue;
            }
            channel_values.add(persistableBundle.getString(key));
        }

        return channel_values.toArray(new String[0]);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks JobScheduler to run the job again if the system stops it.
        return true;
    }

    public static void startJob(Context context, String company_id) {

        // Each channel name is a GlobalData prefix with the company id appended, so company 7 gets
        // each prefix followed by 7.
        String name_channel_android = GlobalData.name_channel_android + company_id;
        String name_channel_agenda_call = GlobalData.name_channel_agenda_call + company_id;
        String name_channel_video_call = GlobalData.name_channel_video_call + company_id;
        String name_channel_clear_user_login = GlobalData.name_channel_clear_user_login + company_id;
        String name_channel_web = GlobalData.name_channel_web + company_id;

        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString(NAME_CHANNEL_ANDROID, name_channel_android);
        persistableBundle.putString(NAME_CHANNEL_AGENDA_CALL, name_channel_agenda_call);
        persistableBundle.putString(NAME_CHANNEL_VIDEO_CALL, name_channel_video_call);
        persistableBundle.putString(NAME_CHANNEL_CLEAR_USER_LOGIN, name_channel_clear_user_login);
        persistableBundle.putString(NAME_CHANNEL_WEB, name_channel_web);
        persistableBundle.putString("TAKEOVER", "TAKEOVER");
        // A 10 ms latency makes the first connection attempt almost immediate.
        persistableBundle.putInt(JOB_TIME, 10);

        scheduleJob(context, persistableBundle);
    }

    public static void scheduleJob(Context context, PersistableBundle extras) {

        // Scheduling clears isStop, so calling startJob after stopJob resumes subscribing.
        isStop = false;

        ComponentName componentName = new ComponentName(context, RedisConnectionJob.class);

        // Every job uses id 0, and cancelAll clears this app's jobs before scheduling, so this
        // code leaves at most one connection job queued.
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);

        builder.setExtras(extras);
        builder.setMinimumLatency(extras.getInt(JOB_TIME));
        // The deadline is JOB_TIME plus 5 ms; for example, 5000 makes the job run between 5000 and
        // 5005 ms after scheduling.
        builder.setOverrideDeadline(extras.getInt(JOB_TIME) + 5);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancelAll();
        jobScheduler.schedule(builder.build());
    }

    private boolean isConnectedJedis() {
        if (Main.jedis != null) {
            try {
                Main.jedis.ping();
                return true;
            } catch (JedisConnectionException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
