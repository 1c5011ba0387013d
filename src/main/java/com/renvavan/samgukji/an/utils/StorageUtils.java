/*
 * Maps the two volume ids to folders, returning null for any other id or for shared storage that
 * is not mounted, and turns media broadcasts into a storage-changed signal. The receiver is
 * registered in the constructor on the injected Context. A StorageLocation obtained before an
 * unmount still points at the old folder, so callers look it up again after the signal.
 */
package com.renvavan.samgukji.an.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's storage volumes: "internal" is the app's files folder, "external" its folder on shared
 * storage while that is mounted.
 */
@Singleton
public class StorageUtils {
    public static final String INTERNAL = "internal";
    public static final String EXTERNAL = "external";

    private final Context _context;
    /**
     * A Void signal: handlers receive null and must call getLocation again to see what changed.
     */
    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(Context context, SignalFactory signalFactory) {
        _context = context;
        _storageChangedSignal = signalFactory.createSignal();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file URI of the volume; without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every listed action sends the same signal; which volume changed is not passed
                // on.
                _storageChangedSignal.dispatch(null);
            }
        }, filter);
    }

    /** Null when the volume is unknown or gone. */
    public StorageLocation getLocation(String volumeId) {
        File root = null;
        // Compares from the constant, so a null volumeId gives null rather than throwing.
        if (INTERNAL.equals(volumeId)) {
            root = _context.getFilesDir();
        } else if (EXTERNAL.equals(volumeId) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null, and then the method returns null as well.
            root = _context.getExternalFilesDir(null);
        }
        return root == null ? null : new StorageLocation(root);
    }

    /** Dispatched when storage is mounted or removed. */
    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
