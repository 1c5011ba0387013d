/*
 * Binds one overlay's id and type so callers pass only autoStart; each trackStart call becomes one
 * overlayStart event, which is sent only while tracking is enabled.
 */
package com.renvavan.samgukji.an.analytics.overlays;

import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;

/** Records the starts of one overlay with TrackerService. */
public class OverlayTracker {
    private final TrackerService _trackerService;
    private final String _overlayId;
    private final OverlayType _overlayType;

    /**
     * Stores the values as given; nothing is checked for null.
     */
    public OverlayTracker(TrackerService trackerService, String overlayId, OverlayType overlayType) {
        _trackerService = trackerService;
        _overlayId = overlayId;
        _overlayType = overlayType;
    }

    /** autoStart: the overlay started by itself rather than by a touch. */
    public void trackStart(boolean autoStart) {
        _trackerService.trackOverlayStart(_overlayId, _overlayType, autoStart);
    }
}
