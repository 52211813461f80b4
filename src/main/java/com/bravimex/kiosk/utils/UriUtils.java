package com.bravimex.kiosk.utils;

import android.net.Uri;

/**
 * Scheme checks for the URIs that web content asks to open.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isHttpUri(Uri uri) {
        return hasScheme(uri, "http") || hasScheme(uri, "https");
    }

    public static boolean isFileUri(Uri uri) {
        return hasScheme(uri, "file");
    }

    /**
     * file, navto, goto and about URIs always resolve; http and https ones only while online; any
     * other scheme does not.
     */
    public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
        if (isFileUri(uri) || hasScheme(uri, "navto") || hasScheme(uri, "goto") || hasScheme(uri, "about")) {
            return true;
        }
        return isHttpUri(uri) && networkUtils.isOnline();
    }

    private static boolean hasScheme(Uri uri, String scheme) {
        return uri != null && scheme.equalsIgnoreCase(uri.getScheme());
    }
}
