/*
 * Maps a NetworkInfo to WIFI or MOBILE by its connectivity type. UNKNOWN covers a null info,
 * meaning no active network, and every other type.
 */
package com.bravimex.kiosk.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network.
 */
public enum NetworkType {
    UNKNOWN,
    WIFI,
    MOBILE;

    public static NetworkType getNetworkType(NetworkInfo info) {
        if (info == null) {
            return UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return UNKNOWN;
        }
    }
}
