package com.renvavan.samgukji.an.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {
    @Inject
    public AssetUtils() {
    }

    public boolean evaluateBannerAvailability() {
        throw new UnsupportedOperationException();
    }
}
