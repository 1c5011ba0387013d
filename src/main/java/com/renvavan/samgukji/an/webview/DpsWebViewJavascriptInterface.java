/*
 * Exposes methods that page scripts call through the JavaScript bridge. openInNewWindow routes a
 * URL by scheme: navto and goto go to the NavigationController on the UI thread, file and http
 * URIs go to the NavigationController directly, and anything else goes to an external intent
 * handler that also records analytics. jsEvent and api15CanScroll forward touch events and scroll
 * queries to the JavascriptEventHandler given at construction, which must not be null.
 */
package com.renvavan.samgukji.an.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.parser.OverlayType;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.utils.ExternalIntentHandler;
import com.renvavan.samgukji.an.utils.UriUtils;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;
import com.google.common.base.Strings;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {
  @Inject NavigationController _navigationController;
  @Inject ExternalIntentHandler _externalIntentHandler;
  @Inject ThreadUtils _threadUtils;

  private JavascriptEventHandler _handler;
  /**
   * Passed to the external intent handler to tag analytics for URIs opened outside the app; the
   * constructor does not check it, so it may be null.
   */
  private String _webOverlayId;

  public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String webOverlayId) {
    // Injection runs before the null check, so the fields are filled even when the constructor
    // then throws.
    MainApplication.getApplication().getApplicationGraph().inject(this);

    if (handler == null) {
      throw new IllegalArgumentException("Handler cannot be null.");
    }
    _handler = handler;
    _webOverlayId = webOverlayId;
  }

  @JavascriptInterface
  public void openInNewWindow(String url) {
    // Null or empty URLs are ignored without logging.
    if (!Strings.isNullOrEmpty(url)) {
      DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", url);

      final Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();

      if ("navto".equalsIgnoreCase(scheme)) {
        // JavascriptInterface methods are called on a WebView background thread, so navigation is
        // posted to the UI thread.
        _threadUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                _navigationController.handleNavToUri(uri);
              }
            });
      } else if ("goto".equalsIgnoreCase(scheme)) {
        _threadUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                _navigationController.handleGoToUri(uri);
              }
            });
      } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
        // Unlike the branches above, this call runs on the bridge thread rather than being posted
        // to the UI thread; true is passed through to handleUri.
        _navigationController.handleUri(uri, true);
      } else if (!_externalIntentHandler.handleUriWithAnalytics(
          uri, _webOverlayId, OverlayType.WEBVIEW)) {
        // Only a false result from the external handler is logged; nothing is reported back to the
        // page.
        DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", url);
      }
    }
  }

  @JavascriptInterface
  public void jsEvent(String eventType, int x, int y, int screenh, int screenw, boolean isHorzPage) {
    DpsLog.d(
        DpsLogCategory.JS_BRIDGE,
        "received event! Type: [%s], Position: [%d, %d], consumed: %s",
        eventType,
        x,
        y,
        isHorzPage);
    // All six values are forwarded unchanged to the handler.
    _handler.onJSEvent(eventType, x, y, screenh, screenw, isHorzPage);
  }

  /**
   * Lets the bridge script on API 15 ask the handler whether scrolling is allowed.
   */
  @JavascriptInterface
  public boolean api15CanScroll(int x, int y, int dx, int dy) {
    // The handler's answer is returned synchronously to the calling script.
    return _handler.canScroll(x, y, dx, dy);
  }
}
