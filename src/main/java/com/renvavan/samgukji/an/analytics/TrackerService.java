package com.renvavan.samgukji.an.analytics;

import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackerService {
    @Inject
    public TrackerService() {
    }

    public boolean getTrackerEnabled() {
        throw new UnsupportedOperationException();
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        throw new UnsupportedOperationException();
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        throw new UnsupportedOperationException();
    }
}
