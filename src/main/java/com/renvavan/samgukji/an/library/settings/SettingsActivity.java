package com.renvavan.samgukji.an.library.settings;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
