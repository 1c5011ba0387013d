/*
 * Injected singleton whose only own behaviour is returning "configurationService" from getName;
 * the rest is inherited from PathJsApiService.
 */
package com.renvavan.samgukji.an.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConfigurationApi extends PathJsApiService {
    @Inject
    public ConfigurationApi() {
    }

    @Override
    public String getName() {
        return "configurationService";
    }
}
