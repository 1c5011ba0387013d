/*
 * Tells file and web URIs apart by scheme, ignoring case and counting null as neither, and uses
 * that to decide whether a URI can be opened under the current network state.
 */
package com.renvavan.samgukji.an.utils;

import android.net.Uri;

public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttpUri(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /** A web address resolves only while the network is up; other schemes always do. */
    public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
        // A null or non-web URI short-circuits to true, so networkUtils is consulted only for http
        // and https.
        return !isHttpUri(uri) || networkUtils.isOnline();
    }
}
