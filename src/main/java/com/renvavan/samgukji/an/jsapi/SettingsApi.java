/*
 * Exposes the analytics tracker setting to JavaScript under the name "settingsService". The
 * initial JSON reports whether tracking is enabled. After onActivate, every change fired by the
 * tracker's enabled signal is pushed to JavaScript as an update. Only one JavaScript method is
 * handled, "displaySettingsDialog", which opens the settings screen; any other method name is
 * logged as unsupported.
 */
package com.renvavan.samgukji.an.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.settings.SettingsActivity;
import com.renvavan.samgukji.an.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService {
    /**
     * Stays null until onActivate builds the handler that forwards tracker changes.
     */
    private Signal.Handler<Boolean> _changeHandler = null;
    private TrackerService _trackerService;

    @Inject
    public SettingsApi(TrackerService trackerService) {
        _trackerService = trackerService;
    }

    @Override
    public String getName() { return "settingsService"; }

    @Override
    protected JSONObject getInitJson() {
        JSONObject result = null;

        try {
            result = new JSONObject();
            JSONObject update = new JSONObject();

            // Produces
            // {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":<tracker
            // state>,"isSupported":true}}}}, with the tracker state read once at this moment.
            result.put("path", getName());
            JSONObject tracker = new JSONObject();
            tracker.put("isEnabled", _trackerService.getTrackerEnabled());
            tracker.put("isSupported", true);
            JSONObject analytics = new JSONObject();
            analytics.put("update", tracker);
            update.put("analytics", analytics);
            result.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // On any JSON failure the caller gets null instead of a half-built object.
            result = null;
        }

        return result;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            // A missing "method" key makes getString throw; the catch below only logs a warning
            // and does nothing else.
            String methodName = action.data.getString("method");

            if (methodName.equals("displaySettingsDialog")) {
                Activity activity = MainApplication.getCurrentActivity();
                Intent intent = new Intent(activity, SettingsActivity.class);
                // REORDER_TO_FRONT brings an existing settings activity forward instead of
                // stacking a new one; the result is requested with code 0.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(intent, 0);
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    @Override
    public JSONObject onActivate() {
        _changeHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean payload) {
                // Change messages are slimmer than the initial JSON:
                // {"path":"settingsService","update":{"isEnabled":<payload>}} is sent under the
                // "analytics" key, without "isSupported".
                JSONObject message = new JSONObject();
                JSONObject update = new JSONObject();
                try {
                    message.put("path", getName());
                    update.put("isEnabled", payload);
                    message.put("update", update);
                    sendUpdate(message, "analytics");
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };

        _trackerService.getTrackerEnabledSignal().add(_changeHandler);

        return super.onActivate();
    }
}
