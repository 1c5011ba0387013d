package com.renvavan.samgukji.an.entitlement;

import com.renvavan.samgukji.an.auth.AuthenticationProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EntitlementService implements AuthenticationProvider {
    @Inject
    public EntitlementService() {
    }
}
