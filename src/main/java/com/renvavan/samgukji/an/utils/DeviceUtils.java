/*
 * Reads the device's current orientation from the resource configuration and locks an activity to
 * the orientations a folio supports, with or without sensor flipping.
 */
package com.renvavan.samgukji.an.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {

    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public Orientation getCurrentOrientation() {
        // Every value other than landscape, undefined included, maps to PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /** Locks the activity to the folio's orientations; with useSensor either way up is allowed. */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        final int requested;
        // Switching on a null value would throw NullPointerException.
        switch (orientations) {
            case PORTRAIT_ONLY:
                // The sensor variants also allow the upside-down rotation within the same
                // orientation; the fixed ones hold a single rotation.
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            // Every other SupportedOrientations value lets the sensor rotate freely when useSensor
            // is set, and otherwise leaves the choice to the system.
            default:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        activity.setRequestedOrientation(requested);
    }
}
