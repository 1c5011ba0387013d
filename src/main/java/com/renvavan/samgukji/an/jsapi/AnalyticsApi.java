package com.renvavan.samgukji.an.jsapi;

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
        throw new UnsupportedOperationException();
    }
}
