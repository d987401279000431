package com.quaberen.agmegm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.google.firebase.sessions.SessionLifecycleService;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.utility.Language;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/**
 * What Android does for the app's process and Robolectric leaves out: the device's id and its
 * audio outputs (earpiece for calls, speaker), the normal permissions granted at install, the content providers of the manifest (Firebase, Picasso,
 * files) created as the process starts, Firebase's bound session service, the scheduled jobs, and
 * the camera and file choosers that the host lacks.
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
        // A new process starts with the older hub's tabs caching no view and no hub (each is kept
        // in a static field, which Robolectric carries over from the previous test).
        Fragment_Agenda.view = null;
        Fragment_Document.view = null;
        Fragment_MultiMedia.view = null;
        Fragment_Profile.view = null;
        Fragment_Type_Proxy.view = null;
        com.quaberen.agmegm.main.Main.context = null;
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
