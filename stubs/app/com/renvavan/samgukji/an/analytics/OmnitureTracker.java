package com.renvavan.samgukji.an.analytics;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * STAND-IN for the analytics service: there is no analytics server for this app, so each event
 * TrackerService records is written to the log (tag Dps.ANALYTICS) with its values, nothing is sent.
 */
@Singleton
public class OmnitureTracker {
    @Inject
    public OmnitureTracker() {
    }

    public void trackEvent(String event, Map<String, String> values) {
        DpsLog.i(DpsLogCategory.ANALYTICS, "event %s %s", event, values);
    }
}
