// Stand-in for com.google.firebase.crash.FirebaseCrash (the retired Firebase Crash Reporting),
// which no registry serves here: log() writes to logcat.
package com.google.firebase.crash;

import android.util.Log;

/** Crash-report breadcrumbs, kept in the log. */
public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    /** Records a breadcrumb message. */
    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
