/*
 * Reacts to each broadcast delivered to it, whatever its action, by showing a long toast and
 * starting MyFirebaseMessagingService through an explicit Intent.
 */
package com.quaberen.agmegm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Notification came", Toast.LENGTH_LONG).show();

        Intent serviceIntent = new Intent("com.quaberen.agmegm.service.MyFirebaseMessagingService");
        serviceIntent.setClass(context, MyFirebaseMessagingService.class);
        context.startService(serviceIntent);

    }

}
