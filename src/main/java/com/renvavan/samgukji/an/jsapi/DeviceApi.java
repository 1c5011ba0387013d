package com.renvavan.samgukji.an.jsapi;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceApi extends JsApiService {
    @Inject
    public DeviceApi() {
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson() {
        throw new UnsupportedOperationException();
    }
}
