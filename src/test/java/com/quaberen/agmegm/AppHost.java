package com.quaberen.agmegm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.sessions.SessionLifecycleService;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * What Android does for the app's process and Robolectric leaves out: the device's id and its
 * audio outputs (earpiece for calls, speaker), the normal permissions granted at install, the content providers of the manifest (Firebase, Picasso,
 * files) created as the process starts, Firebase's bound session service, the scheduled jobs, the
 * pushes that Firebase delivers, the network coming and going, and the camera and file choosers
 * that the host lacks.
 */
public class AppHost {

    /**
     * Prepares the process before the first activity starts. As Android's runtime does, it
     * installs a default handler for uncaught exceptions; this one prints them.
     */
    public static void startProcess() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace(System.out);
        });
        // A new process starts with the older hub's tabs caching no view or agenda list, no hub
        // and no network warning shown (each is kept in a static field, which Robolectric carries
        // over from the previous test).
        NetworkChangeReceiver.dialogNetwork = null;
        Fragment_Agenda.view = null;
        Fragment_Agenda.listAgendas = null;
        ReflectionHelpers.setStaticField(LoadData.class, "listAgenda", null);
        Fragment_Document.view = null;
        Fragment_MultiMedia.view = null;
        Fragment_Profile.view = null;
        Fragment_Type_Proxy.view = null;
        com.quaberen.agmegm.main.Main.context = null;
        // Nor is it adding a proxy to a group (MultiUser Login sets this static, logging out clears it).
        GlobalData.isAddProxy = false;
        // Nor is it logged in: the request headers name no account from the previous test's login.
        GlobalData.AccountID = "";
        GlobalData.useGroup = false;
        // Nor has it a language chosen in this run yet (Language keeps the last choice in a static
        // LiveData, which a screen's observer would otherwise get at once).
        java.lang.reflect.Field chosen = Language.class.getDeclaredField("mutableLiveData");
        chosen.setAccessible(true);
        chosen.set(null, new androidx.lifecycle.MutableLiveData<Language.Languages>());
        // Nor the previous process's threads (the status screens poll in loops that end when
        // interrupted) and their stop flag.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.quaberen.agmegm.")) {
                thread.interrupt();
            }
        }
        com.quaberen.agmegm.main.Login.checkNoti = false;
        Application app = RuntimeEnvironment.getApplication();
        // ... and in Thai, as a new install: Robolectric keeps the files and the static fields of
        // the previous test, so the language chosen there (language.json and the field) is set back.
        Language.currentLanguage = Language.Languages.TH;
        new File(app.getFilesDir(), "language.json").delete();
        app.registerActivityLifecycleCallbacks(new FrontActivity());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7d21b846");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ComponentName sessions = new ComponentName(app, SessionLifecycleService.class);
        SessionLifecycleService service = Robolectric.buildService(SessionLifecycleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(sessions, service.onBind(new Intent().setComponent(sessions)));
        AudioManager audio = app.getSystemService(AudioManager.class);
        List<AudioDeviceInfo> outputs = List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build());
        shadowOf(audio).setOutputDevices(outputs);
        shadowOf(audio).setAvailableCommunicationDevices(outputs);
        audio.setCommunicationDevice(outputs.get(0));
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Runs the jobs that the app has scheduled, as Android's job scheduler does once their delay
     * has passed: takes each off the schedule, creates its JobService and starts the job with the
     * job's id and extras.
     */
    public static void runScheduledJobs() throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
            Constructor<?> constructor = Arrays.stream(JobParameters.class.getConstructors())
                    .max(Comparator.comparingInt(Constructor::getParameterCount)).get();
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == int.class ? (Object) job.getId() : types[i] == boolean.class ? (Object) false
                        : types[i] == PersistableBundle.class ? job.getExtras() : null;
            }
            service.onStartJob((JobParameters) constructor.newInstance(args));
        }
    }

    /**
     * Delivers a push as Google Play services does: the message that Firebase got to send
     * ({"notification":{"title","body"},"data":{...}}) goes in a RECEIVE intent to the app's
     * messaging service (the one declared for com.google.firebase.MESSAGING_EVENT), which handles
     * it on a worker thread of its own; returns once it has.
     */
    public static void push(String message) throws Exception {
        JSONObject fcm = new JSONObject(message);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", UUID.randomUUID().toString());
        JSONObject notification = fcm.optJSONObject("notification");
        if (notification != null) {
            intent.putExtra("gcm.n.e", "1").putExtra("gcm.n.title", notification.optString("title")).putExtra("gcm.n.body", notification.optString("body"));
        }
        JSONObject data = fcm.getJSONObject("data");
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo declared = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(declared.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        Thread worker = new Thread(() -> service.handleIntent(intent), "Firebase-Messaging-Intent-Handle");
        worker.start();
        worker.join();
    }

    /** The network that network(false) took away. */
    private static NetworkInfo lostNetwork;
    /** The activity in front (resumed last), and the receivers that each activity registered as it resumed. */
    private static WeakReference<Activity> front = new WeakReference<>(null);
    private static final Map<BroadcastReceiver, Activity> resumeReceivers = new WeakHashMap<>();

    /**
     * Takes the device's network away or gives it back, as Android does: the active network
     * changes and CONNECTIVITY_ACTION goes to the receivers registered for it.
     */
    public static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (!connected) {
            lostNetwork = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(connected ? lostNetwork : null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            Activity owner = resumeReceivers.get(registered.broadcastReceiver);
            if (registered.intentFilter.hasAction(change.getAction()) && (owner == null || owner == front.get())) {
                registered.broadcastReceiver.onReceive(owner == null ? registered.context : owner, change);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Notes the activity in front and the receivers that it registers as it resumes. Android
     * delivers nothing to those of an activity behind it, which has paused; the walks here leave
     * such activities resumed.
     */
    private static class FrontActivity implements Application.ActivityLifecycleCallbacks {
        private final List<BroadcastReceiver> before = new ArrayList<>();

        private static List<BroadcastReceiver> registered() {
            List<BroadcastReceiver> receivers = new ArrayList<>();
            shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().forEach(w -> receivers.add(w.broadcastReceiver));
            return receivers;
        }

        @Override
        public void onActivityPreResumed(Activity activity) {
            before.clear();
            before.addAll(registered());
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            front = new WeakReference<>(activity);
            registered().stream().filter(r -> !before.contains(r)).forEach(r -> resumeReceivers.put(r, activity));
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * Answers the next screen that the activity opens for a picture or a file (CameraX, the gallery,
     * the document chooser) as the device would, since the host has neither a camera nor a chooser:
     * writes the content into the app's files/ under the name and returns RESULT_OK with its
     * file:// Uri. Returns the request; null if none came.
     */
    public static Intent answerPicker(Activity activity, String name, byte[] content) throws Exception {
        Intent request = await(() -> shadowOf(activity).getNextStartedActivity());
        if (request != null) {
            File file = new File(activity.getFilesDir(), name);
            Files.write(file.toPath(), content);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition gives a value
     * or twenty seconds pass.
     */
    public static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
