/*
 * Registers a receiver for one or more actions and sends broadcasts limited to this app's own
 * package. An instance holds the Context and the last registered receiver so that unregister can
 * undo the registration; sending is static.
 */
package com.quaberen.agmegm.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class BroadcastAction {
    private Context context;
    private BroadcastReceiver receiver;
    public static final String TAKEOVER = "takeover";
    public static final String REFRESH_STATUS = "refresh_status";
    public static final String FINISH_ACTIVITY = "finish_activity";
    public static final String ACCOUNT_UPDATE = "account_update";
    public static final String FINISH_LIVE = "finish_live";

    public BroadcastAction(Context context) {
        this.context = context;
    }

    /**
     * actionFirst guarantees at least one action and is appended after the varargs in a new array,
     * leaving the caller's array untouched. RECEIVER_NOT_EXPORTED keeps other apps from delivering
     * to this receiver.
     */
    public void registerReceiver(@NonNull BroadcastReceiver receiver, @NonNull String actionFirst,
                                 @NonNull String... action) {
        this.receiver = receiver;
        action = Arrays.copyOf(action, action.length + 1);
        action[action.length - 1] = actionFirst;
        IntentFilter filter = new IntentFilter();
        for (String a : action) filter.addAction(a);
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Only the most recently registered receiver is held; nothing happens if none was registered.
     */
    public void unregister() { if (receiver != null) context.unregisterReceiver(receiver); }

    /**
     * The leading intent is appended and sent last; setPackage limits each broadcast to receivers
     * in this app.
     */
    public static void sendAction(Context context, Intent intent, Intent... intents) {
        intents = Arrays.copyOf(intents, intents.length + 1);
        intents[intents.length - 1] = intent;
        for (Intent e : intents) {
            e.setPackage(context.getPackageName());
            context.sendBroadcast(e);
        }
    }

    /**
     * Wraps a bare action in an Intent and sends it through the varargs overload.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendAction(context, intent);
    }
}
