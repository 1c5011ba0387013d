/*
 * Gives a service an init JSON that is only {"path": name}, where the name comes from the
 * subclass's getName.
 */
package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/** A service the page knows by its path only: its init JSON carries no data. */
public abstract class PathJsApiService extends JsApiService {

    @Override
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}
