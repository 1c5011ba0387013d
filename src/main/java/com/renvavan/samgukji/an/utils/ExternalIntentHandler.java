/*
 * Hands a URI to another app with an ACTION_VIEW intent and records the click with TrackerService.
 * Resolution is checked first, so nothing is started or tracked when no installed app can take the
 * URI.
 */
package com.renvavan.samgukji.an.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.analytics.UrlDestination;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Opens addresses the app does not show itself in another app. */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;
    private final TrackerService _trackerService;

    @Inject
    public ExternalIntentHandler(Context context, TrackerService trackerService) {
        _context = context;
        _trackerService = trackerService;
    }

    /** Starts ACTION_VIEW on the uri and tracks the click; false when no activity takes it. */
    public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
        // NEW_TASK is needed because the intent is started from the injected Context, which need
        // not be an Activity.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this check, startActivity would throw ActivityNotFoundException.
        if (intent.resolveActivity(_context.getPackageManager()) == null) {
            return false;
        }
        DpsLog.d(DpsLogCategory.WEBVIEW, "Opening %s in another app", uri);
        _context.startActivity(intent);
        // Tracked only after startActivity returns, so a start that throws is not counted.
        _trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL_APP, overlayId, overlayType);
        return true;
    }
}
