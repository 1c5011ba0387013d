/*
 * Keeps the on/off switch for event tracking in a private preferences file, and turns the argument
 * pairs of the two track methods into a string map sent to OmnitureTracker. setTrackerEnabled
 * writes and dispatches only when the value really changes, so listeners of the signal see each
 * change once. Every event checks the stored switch when it is sent, so turning tracking off stops
 * events from then on.
 */
package com.renvavan.samgukji.an.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Usage tracking: on or off (on by default), kept in the app's preferences and signalled on change.
 * Events go to the analytics tracker only while tracking is on.
 */
@Singleton
public class TrackerService {
    static final String PREFERENCES = "tracker";
    static final String KEY_ENABLED = "trackerEnabled";

    private final SharedPreferences _preferences;
    private final OmnitureTracker _tracker;
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(Context context, SignalFactory signalFactory, OmnitureTracker tracker) {
        _preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        _tracker = tracker;
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    public boolean getTrackerEnabled() {
        return _preferences.getBoolean(KEY_ENABLED, true);
    }

    public void setTrackerEnabled(boolean enabled) {
        if (enabled != getTrackerEnabled()) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so getTrackerEnabled already returns the new value.
            _preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
            // Listeners run after the write, so a handler that calls getTrackerEnabled sees the
            // new value.
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        // A null argument is sent as the text "null", because track passes every value through
        // String.valueOf.
        track("urlClick", "url", url, "destination", destination, "overlayId", overlayId, "overlayType", overlayType);
    }

    public void trackOverlayStart(String overlayId, OverlayType overlayType, boolean autoStart) {
        track("overlayStart", "overlayId", overlayId, "overlayType", overlayType, "autoStart", autoStart);
    }

    /** keysAndValues: key, value, key, value... */
    private void track(String event, Object... keysAndValues) {
        // Checked once per event, so no map is built while tracking is off.
        if (getTrackerEnabled()) {
            final Map<String, String> values = new LinkedHashMap<String, String>();
            // Expects an even count: keys at even indexes, each followed by its value. Example:
            // trackOverlayStart("o1", type, true) gives overlayId=o1, overlayType=the type's text,
            // autoStart=true, in that order, since LinkedHashMap keeps insertion order.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
            }
            _tracker.trackEvent(event, values);
        }
    }
}
