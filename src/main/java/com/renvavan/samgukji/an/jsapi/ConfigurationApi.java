package com.renvavan.samgukji.an.jsapi;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConfigurationApi extends JsApiService {
    @Inject
    public ConfigurationApi() {
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        throw new UnsupportedOperationException();
    }
}
