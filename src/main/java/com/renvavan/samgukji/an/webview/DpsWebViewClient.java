/*
 * Intercepts page navigation in the viewer's web views and injects bridge scripts from app assets
 * into each loaded page. URLs that UriUtils deems unresolvable are blocked, navto and goto schemes
 * go to the NavigationController, and everything else loads normally. When a page starts, an early
 * bridge script is injected; when it finishes, the main bridge script with a Java-supplied flag
 * substituted in, a DOM-walking script and a new-window script are injected in that order, then
 * the view's onPageFinished hook runs. about:blank is skipped in both phases.
 */
package com.renvavan.samgukji.an.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.utils.NetworkUtils;
import com.renvavan.samgukji.an.utils.UriUtils;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

/**
 * Web view client for the Folio Viewer that handles navigation URIs and injects the
 * event bridge scripts into loaded pages.
 *
 */
public class DpsWebViewClient extends WebViewClient {

  @Inject NetworkUtils _networkUtils;

  @Inject NavigationController _navigationController;

  /**
   * Requires the application context to be a MainApplication, otherwise the cast throws
   * ClassCastException.
   */
  public DpsWebViewClient() {
    ((MainApplication) MainApplication.getAppContext()).getApplicationGraph().inject(this);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
    Uri uri = Uri.parse(urlString);

    boolean handled;

    // Returning true stops the WebView from loading the URL, and nothing else is done with it.
    if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
      DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", urlString);
      handled = true;
    } else {
      String scheme = uri.getScheme();
      if ("navto".equalsIgnoreCase(scheme)) {
        _navigationController.handleNavToUri(uri);
        handled = true;
      } else if ("goto".equalsIgnoreCase(scheme)) {
        _navigationController.handleGoToUri(uri);
        handled = true;
      } else {
        // Returning false lets the WebView load the URL itself.
        DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", urlString);
        handled = false;
      }
    }
    return handled;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    DpsLog.e(
        DpsLogCategory.WEBVIEW,
        "Received Error [\"%d: %s\"] for url: %s",
        errorCode,
        description,
        failingUrl);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Blank pages get no scripts, so loading about:blank into a view does not re-run the bridge
    // setup.
    if (!url.equals("about:blank")) {
      DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
      injectJavascript(view, readFile(view, "webview/adobe_event_bridge_early.js"));
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);
    if (!url.equals("about:blank")) {
      String bridgeJs = readFile(view, "webview/adobe_event_bridge.js");

      // Tell the bridge script whether it runs on SDK < 16.
      bridgeJs =
          bridgeJs.replace(
              "VALUE_FROM_JAVA__IS_API_15", Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN));
      injectJavascript(view, bridgeJs);

      injectJavascript(view, readFile(view, "webview/adobedps_walk_dom_elements.js"));

      // After this last script the view is cast to DpsAbstractWebView, so this client may only be
      // attached to such views.
      injectJavascript(view, readFile(view, "webview/adobedps_new_windows.js"));

      ((DpsAbstractWebView) view).onPageFinished();
    }
  }

  @SuppressLint("NewApi")
  private void injectJavascript(WebView view, String javascript) {
    // Before KitKat there is no evaluateJavascript, so the script runs as a javascript: URL; from
    // KitKat on it is evaluated with no result callback.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      view.loadUrl("javascript:" + javascript);
    } else {
      view.evaluateJavascript(javascript, null);
    }
  }

  /**
   * Reads a UTF-8 asset into a String; on IOException the error is logged and null is returned.
   * Closer closes the stream in the finally block even when reading fails, and errors from closing
   * are ignored.
   */
  private String readFile(WebView view, String path) {
    String content = null;
    Closer closer = Closer.create();
    try {
      try {
        InputStream is = closer.register(view.getContext().getAssets().open(path));
        content = CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8));
      } catch (IOException e) {
        DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s", path);
      }
    } finally {
      try {
        closer.close();
      } catch (IOException ignored) {
      }
    }
    return content;
  }
}
