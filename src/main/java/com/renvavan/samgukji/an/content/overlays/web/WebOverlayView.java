/*
 * Shows one WebviewOverlay from an article's manifest as a web view and records its start through
 * an OverlayTracker. The constructor hides an overlay that is not autoload. onAttachedToWindow
 * loads an autoload overlay as soon as the view joins a window. Both that path and outside callers
 * go through loadContent, which loads the page at most once.
 */
package com.renvavan.samgukji.an.content.overlays.web;

import android.content.Context;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.analytics.overlays.OverlayTracker;
import com.renvavan.samgukji.an.content.overlays.IOverlayView;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;

/**
 * A web overlay of an article. One set to load automatically loads its address once shown; any
 * other stays hidden until a tap (DpsWebViewGestureListener) loads it.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {
    private final WebviewOverlay _overlay;
    private final OverlayTracker _tracker;
    /**
     * Set by the first successful loadContent, so later calls never reload the page.
     */
    private boolean _loaded = false;

    public WebOverlayView(Context context, WebviewOverlay overlay) {
        super(context, overlay.id);
        _overlay = overlay;
        // One tracker per view, built from the app-wide TrackerService and keyed by the overlay id
        // and the WEBVIEW type.
        _tracker = new OverlayTracker(
                MainApplication.getApplication().getApplicationGraph().get(TrackerService.class), overlay.id, OverlayType.WEBVIEW);
        if (!overlay.autoload) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public WebviewOverlay getData() {
        return _overlay;
    }

    public WebviewOverlay getFolioOverlay() {
        return getData();
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_overlay.autoload) {
            // Only a load that really happened is tracked, so a re-attach after loading returns
            // false here and records no second start.
            if (loadContent()) {
                _tracker.trackStart(true);
            }
        }
    }

    @Override
    public boolean loadContent() {
        // A null uri returns false without marking the view loaded, so the view stays as the
        // constructor left it.
        if (_loaded || _overlay.uri == null) {
            return false;
        }
        _loaded = true;
        // Made visible before loading, because an overlay that is not autoload starts INVISIBLE.
        setVisibility(VISIBLE);
        loadUrl(_overlay.uri.toString());
        return true;
    }
}
