package com.quaberen.agmegm.utility;

import android.content.Context;

/**
 * Whether the device is on a network now.
 */
public class NetworkUtil {

    /** 1 when a network with internet is up (Utility.checkInternetConnection), else 0. */
    public static int getConnectivityStatus(Context context) {
        return Utility.checkInternetConnection(context) ? 1 : 0;
    }
}
