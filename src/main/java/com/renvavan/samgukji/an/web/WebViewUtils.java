/*
 * Turns on the WebView settings a content viewer needs: DOM storage, database storage and
 * JavaScript. On KitKat and later it also enables remote content debugging when the app is built
 * debuggable. A single shared instance is provided through injection.
 */
package com.renvavan.samgukji.an.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Enabling common elements of 'viewer' configuration for WebView
 */
@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {
    }

    @SuppressWarnings({"deprecation", "NewApi"})
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    public void applyViewerConfig(WebView webview) {
        webview.getSettings().setDomStorageEnabled(true);

        // Before KitKat the database path must be set explicitly, here to the app-private "webdb"
        // directory; from KitKat on the platform ignores this setting, so it is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            File dir = webview.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webview.getSettings().setDatabasePath(dir.getPath());
        }

        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);

        // Enable WebInspector for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webview.getContext().getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This is a static switch, so it applies to every WebView in the process, not just
            // this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
