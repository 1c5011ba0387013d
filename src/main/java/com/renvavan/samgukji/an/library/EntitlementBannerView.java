package com.renvavan.samgukji.an.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The banner that invites subscribers to sign in. */
public class EntitlementBannerView extends TextView {
    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
