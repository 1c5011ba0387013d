package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsApi extends JsApiService {
    @Inject
    public AnalyticsApi() {
    }

    @Override
    public String getName() {
        return "analyticsService";
    }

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
