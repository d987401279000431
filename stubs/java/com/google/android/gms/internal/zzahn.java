// Stand-in for com.google.android.gms.internal.zzahn, an obfuscated class of an old Play Services
// build that no registry serves here: only its static runOnUiThread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class zzahn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private zzahn() {
    }

    /** Runs r at once when called on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
