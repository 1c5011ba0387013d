package com.renvavan.samgukji.an.analytics.overlays;

public class OverlayTracker {
    public void trackStart(boolean autoStart) {
        throw new UnsupportedOperationException();
    }
}
