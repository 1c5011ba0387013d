/*
 * Injected singleton whose only own behaviour is returning "authenticationService" from getName;
 * the rest is inherited from PathJsApiService.
 */
package com.renvavan.samgukji.an.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationApi extends PathJsApiService {
    @Inject
    public AuthenticationApi() {
    }

    @Override
    public String getName() {
        return "authenticationService";
    }
}
