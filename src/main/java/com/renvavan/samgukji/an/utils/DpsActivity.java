/*
 * An Android Activity subclass that overrides nothing, so it behaves exactly as Activity.
 */
package com.renvavan.samgukji.an.utils;

import android.app.Activity;

public class DpsActivity extends Activity {
}
