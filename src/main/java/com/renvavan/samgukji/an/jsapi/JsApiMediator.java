/*
 * Bridges a WebView's JavaScript and native services through JSON messages. Scripts call out with
 * one event object or an array of them, and processJson dispatches on event.type. The
 * bridge-initialized event records the bridge's global name, the API-ready event activates every
 * registered service, and action events go to the service whose name matches each action's
 * destination. Outgoing arrays are serialized and run on the UI thread as a javascript: URL that
 * calls input on the recorded bridge object, so the bridge-initialized and ready events must
 * arrive before anything is sent.
 */
package com.renvavan.samgukji.an.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.utils.Version;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This demonstrates how the JS bridge works.
 * 1. The bridge has {@code out} as an exposed API. it will be called from the bridge with JSON input.
 * 2. According to 'event.type' field in the JSON input, delegate the work to another function corresponding the given event.type.
 * 3. The other function aggregates the output results in another JSON output. that can be handled by the bridge.
 *    Then the calls back to the bridge, with the aggregated JSON output.
 *    Thus, the communication protocol is completed.
 */
public class JsApiMediator {

    public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;
    /**
     * Keyed by service name so actions can be routed by destination; the LinkedHashMap keeps
     * insertion order, which is the order services are activated in.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    @Inject ThreadUtils _threadUtils;
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    /**
     * Computed from _apiVersion on the first send and cached from then on.
     */
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    public JsApiMediator(WebView webView) {
        _webView = webView;

        // Initialize Dagger for injection
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }


    /**
     * The JavaScript bridge.
     */
    @JavascriptInterface
    public void out(String json) {
        try {
            // nextValue yields the top-level JSON value; values that are neither an array nor an
            // object are ignored without logging.
            Object jsonValue = new JSONTokener(json).nextValue();
            if (jsonValue instanceof JSONArray) {
                JSONArray outList = (JSONArray) jsonValue;
                int outListEnd = outList.length();
                for (int i=0; i < outListEnd; i++) {
                    // A malformed element throws out of the loop, so later elements of the same
                    // array are skipped and the whole input is logged.
                    processJson(outList.getJSONObject(i));
                }
            } else if (jsonValue instanceof JSONObject) {
                processJson((JSONObject) jsonValue);
            }
        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", json);
        }
    }

    protected String getJsApiReadyEventType() { return ""; }

    protected String getJsApiActionsEventType() { return ""; }

    /**
     * Sends updates from JS API services to JS Bridge.
     */
    public void sendJsonUpdate(JSONObject update, String path) {
        try {
            // This adds "path" to the caller's own object; the bridge receives it wrapped in a
            // one-element array with the _update callback.
            update.put("path", path);
            JSONArray jsonUpdate = new JSONArray();
            jsonUpdate.put(update);
            sendToBridge(jsonUpdate, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void initializeServices() {
        JSONArray apis = new JSONArray();
        for (JsApiService service : _services.values()) {
            JSONObject serviceObj = service.activate(this);
            if (serviceObj != null)
                apis.put(serviceObj);
        }
        // Services whose activate returns null are left out; the array is sent even when it is
        // empty.
        sendToBridge(apis, "_initialize");
    }


    private void processJson(JSONObject json) throws JSONException {
        JSONObject event = json.getJSONObject("event");
        String type = event.getString("type");
        if (type.equals("BridgeInitialized")) {
            _bridgeLocation = event.getString("bridgeLocation");
        } else if (type.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(event.getString("version"));
            _apiId = event.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
            initializeServices();
        } else if (type.equals(getJsApiActionsEventType())) {
            JSONArray actions = event.getJSONArray("actions");
            int actionEnd = actions.length();
            for (int i=0; i < actionEnd; i++) {
                JsApiAction action = new JsApiAction(actions.getJSONObject(i));
                // Actions whose destination matches no registered service name are dropped without
                // logging.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    private boolean canSendPartialInput() {

        if (_canSendPartialInput == null) {
            // Needs _apiVersion, so the API-ready event must have been processed first; a version
            // above 1.0 gives true, and exactly 1.0 gives false.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray message, final String callback) {
        final String msg = message.toString();
        if (canSendPartialInput() && msg.length() > MESSAGE_CHUNK_SIZE) {
            // Large messages are still sent whole.
        }
        // The WebView is driven from the UI thread, while bridge calls and service updates can
        // arrive on other threads.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With bridgeLocation b and callback _update this loads
                // javascript:b.input([...],'_update'), with the JSON text embedded as a script
                // literal; Locale.US keeps the formatting independent of the device locale.
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation, msg, callback));
            }
        });
    }


    public String getId() {
        return _apiId;
    }

}
