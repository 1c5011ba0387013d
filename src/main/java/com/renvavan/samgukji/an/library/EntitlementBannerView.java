/*
 * Shows a tappable banner that opens an AuthenticationFragment dialog, tagged "auth", through the
 * hosting Activity's fragment manager.
 */
package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvavan.samgukji.an.auth.AuthenticationFragment;

/** The banner that invites subscribers to sign in; a tap opens the sign-in dialog. */
public class EntitlementBannerView extends TextView {
    /**
     * This two-argument constructor is the one Android calls when it inflates the view from XML.
     */
    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // Only an Activity context has a fragment manager; under any other context the tap
            // does nothing.
            if (getContext() instanceof Activity) {
                new AuthenticationFragment().show(((Activity) getContext()).getFragmentManager(), "auth");
            }
        });
    }
}
