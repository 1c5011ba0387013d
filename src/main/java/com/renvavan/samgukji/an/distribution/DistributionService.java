package com.renvavan.samgukji.an.distribution;

import com.renvavan.samgukji.an.auth.AuthenticationProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DistributionService implements AuthenticationProvider {
    @Inject
    public DistributionService() {
    }
}
