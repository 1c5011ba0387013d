/*
 * Wraps android.util.Log so that each call takes a DpsLogCategory, whose tag labels the entry,
 * plus a format pattern and its arguments. Every level passes its message through the private
 * format helper, which never throws, so a bad pattern cannot crash the caller. toast also logs at
 * info level and then posts a Toast to the main looper.
 */
package com.renvavan.samgukji.an.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.renvavan.samgukji.an.MainApplication;

import java.util.Locale;

/** Logs through android.util.Log with the category's tag; messages are String.format patterns. */
public final class DpsLog {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.getTag(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.getTag(), format(format, args));
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        Log.i(category.getTag(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.getTag(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.getTag(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.getTag(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf gives the text "null" rather than throwing when throwable is null.
        Log.e(category.getTag(), String.valueOf(throwable), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.getTag(), format(format, args), throwable);
    }

    /** Logs the message and shows it as a Toast on the UI thread. */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.getTag(), message);
        // Posting to the main looper lets toast be called from any thread; the Toast is built and
        // shown later on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // With no arguments the pattern is returned as is, so a message holding a literal percent
        // sign, such as "50% done", never reaches String.format and cannot fail.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US keeps numbers and decimal separators the same whatever the device locale,
            // so 1.5 never logs as 1,5.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
