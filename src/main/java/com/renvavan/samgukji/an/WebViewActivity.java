package com.renvavan.samgukji.an;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
