/*
 * Tracks whether the device has a network and runs a registered Runnable when the network comes
 * back after a loss. The constructor seeds the state from NetworkUtil, so a listener set while
 * offline fires on the first onAvailable. An onAvailable that arrives while the state is already
 * Available, such as for a second network, does not fire it.
 */
package com.quaberen.agmegm.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.quaberen.agmegm.utility.NetworkUtil;

public class NetworkStateChange extends ConnectivityManager.NetworkCallback {
    private NetworkState currentState, oldState;
    private Runnable runnable;

    public NetworkStateChange(Context context) {
        int state = NetworkUtil.getConnectivityStatus(context);
        // Any nonzero connectivity status counts as Available.
        currentState = state != 0 ? NetworkState.Available:NetworkState.Lost;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        oldState = currentState;
        currentState = NetworkState.Available;
        if (oldState == NetworkState.Lost) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        oldState = currentState;
        currentState = NetworkState.Lost;
    }

    /**
     * This will run event when connection back.
     * **/
    public void setOnAvailableAgainListener(Runnable runnable) {
        this.runnable = runnable;
    }

    private enum NetworkState {
        Available, Lost
    }
}
