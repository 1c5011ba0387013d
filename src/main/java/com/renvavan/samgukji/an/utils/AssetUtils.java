/*
 * Reads a string resource of the app to tell whether the entitlement banner has any text.
 */
package com.renvavan.samgukji.an.utils;

import android.content.Context;

import com.google.common.base.Strings;
import com.renvavan.samgukji.an.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Answers questions about what the app ships. */
@Singleton
public class AssetUtils {
    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /** The entitlement banner is available when the app ships a banner text to show. */
    public boolean evaluateBannerAvailability() {
        // Trimmed first, so text made only of spaces counts as no banner; for example, "  " gives
        // false.
        return !Strings.isNullOrEmpty(_context.getString(R.string.entitlement_banner).trim());
    }
}
