package com.renvavan.samgukji.an.analytics;

import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackerService {
    // Minimal on/off state for the settings screen (jsapi branch); the content branch keeps it in preferences.
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal = new SignalFactory.SignalImpl<Boolean>();
    private volatile boolean _trackerEnabled = true;

    @Inject
    public TrackerService() {
    }

    public boolean getTrackerEnabled() {
        return _trackerEnabled;
    }

    public void setTrackerEnabled(boolean enabled) {
        if (_trackerEnabled != enabled) {
            _trackerEnabled = enabled;
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        throw new UnsupportedOperationException();
    }
}
