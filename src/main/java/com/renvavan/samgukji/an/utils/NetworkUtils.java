/*
 * Reports whether the active network is connected, using the injected ConnectivityManager.
 */
package com.renvavan.samgukji.an.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {

    private final ConnectivityManager _connectivityManager;

    @Inject
    public NetworkUtils(ConnectivityManager connectivityManager) {
        _connectivityManager = connectivityManager;
    }

    /**
     * NetworkInfo is a deprecated API, hence the suppression; no active network counts as offline,
     * and a network that is still connecting counts as offline too.
     */
    @SuppressWarnings("deprecation")
    public boolean isOnline() {
        final NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
