/*
 * Parses one action the page sends. A missing destination or action makes the constructor throw
 * JSONException. A missing data object is replaced by an empty one, so handlers never see null
 * data.
 */
package com.renvavan.samgukji.an.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/** One action sent by the page: {"destination": service name, "action": ..., "data": {...}}. */
public class JsApiAction {
    public String action;
    /** Empty when the action carries no data. */
    public JSONObject data;
    private final String _destination;

    public JsApiAction(JSONObject json) throws JSONException {
        _destination = json.getString("destination");
        action = json.getString("action");
        // optJSONObject yields null when "data" is absent or is not an object, and both cases fall
        // to the empty object below.
        data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
    }

    public String getDestination() {
        return _destination;
    }
}
