package com.renvavan.samgukji.an.content.overlays.web;

import android.content.Context;

import com.renvavan.samgukji.an.analytics.overlays.OverlayTracker;
import com.renvavan.samgukji.an.content.overlays.IOverlayView;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;

public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {
    public WebOverlayView(Context context) {
        super(context);
    }

    @Override
    public WebviewOverlay getData() {
        throw new UnsupportedOperationException();
    }

    public WebviewOverlay getFolioOverlay() {
        return getData();
    }

    public OverlayTracker getTracker() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean loadContent() {
        throw new UnsupportedOperationException();
    }
}
