/*
 * Injected singleton whose only own behaviour is returning "analyticsService" from getName; the
 * rest is inherited from PathJsApiService.
 */
package com.renvavan.samgukji.an.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsApi extends PathJsApiService {
    @Inject
    public AnalyticsApi() {
    }

    @Override
    public String getName() {
        return "analyticsService";
    }
}
