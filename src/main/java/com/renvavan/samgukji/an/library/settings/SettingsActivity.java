/*
 * Shows the settings layout and ties its usage-tracking switch to TrackerService: the switch
 * starts at the service's current setting, and each toggle writes the new value back.
 */
package com.renvavan.samgukji.an.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.analytics.TrackerService;

import javax.inject.Inject;

/** The settings screen: a switch turning usage tracking on or off. */
public class SettingsActivity extends Activity {
    @Inject TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before the views are set up, so _trackerService is ready when the switch is
        // read.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setTitle(R.string.settings_title);
        setContentView(R.layout.settings_activity);

        final Switch tracking = findViewById(R.id.usage_tracking);
        // The value is set before the listener is attached, so the initial value doesn't call
        // setTrackerEnabled.
        tracking.setChecked(_trackerService.getTrackerEnabled());
        tracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}
