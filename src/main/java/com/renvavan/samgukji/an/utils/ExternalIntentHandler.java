package com.renvavan.samgukji.an.utils;

import android.net.Uri;

import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalIntentHandler {
    @Inject
    public ExternalIntentHandler() {
    }

    public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
        throw new UnsupportedOperationException();
    }
}
