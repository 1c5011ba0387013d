/*
 * Injected singleton whose only own behaviour is returning "deviceService" from getName; the rest
 * is inherited from PathJsApiService.
 */
package com.renvavan.samgukji.an.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceApi extends PathJsApiService {
    @Inject
    public DeviceApi() {
    }

    @Override
    public String getName() {
        return "deviceService";
    }
}
