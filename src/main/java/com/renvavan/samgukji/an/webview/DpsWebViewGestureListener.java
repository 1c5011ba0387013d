/*
 * Handles touch gestures for a DpsAbstractWebView. A press is claimed only while the view is
 * hidden or accepts user interaction, and web overlays start analytics touch tracking on every
 * press. A confirmed single tap on a hidden view asks it to load its content and, for a web
 * overlay with an http URI, reports a URL click; taps on a visible view are left unhandled. Scroll
 * deltas pass through unchanged apart from a debug log.
 */
package com.renvavan.samgukji.an.webview;

import android.view.MotionEvent;
import android.view.View;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.analytics.UrlDestination;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.folioview.gesture.OnGestureListener;
import com.renvavan.samgukji.an.utils.UriUtils;

import javax.inject.Inject;

/**
 * {@link OnGestureListener.SimpleOnGestureListener} used by {@link DpsAbstractWebView} instances.
 *
 */
public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {
  @Inject TrackerService _trackerService;

  private final DpsAbstractWebView _dpsWebView;

  /**
   * Package-private, so only code in this package can create it for the view it serves;
   * TrackerService is injected from the application graph here.
   */
  DpsWebViewGestureListener(DpsAbstractWebView webView) {
    super();
    _dpsWebView = webView;
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  @Override
  public boolean onDown(MotionEvent event) {
    if (_dpsWebView instanceof WebOverlayView) {
      // Start tracking the touch for analytics
      ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
    }
    // A hidden view always claims the press so the tap can later trigger loading; a visible one
    // claims it only when user interaction is enabled, so visible with interaction disabled gives
    // false.
    return _dpsWebView.getVisibility() != View.VISIBLE || _dpsWebView.isUserInteractionEnabled();
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    boolean handled;
    if (_dpsWebView.getVisibility() != View.VISIBLE) {
      // Analytics is reported only when loadContent returns true, but the tap is consumed either
      // way while the view is hidden.
      if (_dpsWebView.loadContent() && (_dpsWebView instanceof WebOverlayView)) {
        // Report the URL click to analytics if the url is an http url
        WebviewOverlay overlayToShow = ((WebOverlayView) _dpsWebView).getFolioOverlay();
        if (UriUtils.isHttpUri(overlayToShow.uri)) {
          _trackerService.trackURLClicks(
              overlayToShow.uri.toString(),
              UrlDestination.IN_WEB_VIEWER,
              overlayToShow.id,
              OverlayType.WEBVIEW);
        }
      }
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D scrollDelta) {
    DpsLog.d(
        DpsLogCategory.WEBVIEW,
        "WebOverlayView allowScroll [%d, %d]",
        scrollDelta.x,
        scrollDelta.y);
    // Returning the delta unchanged allows the full scroll.
    return scrollDelta;
  }
}
