package com.renvavan.samgukji.an.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This subclass of WebViewClient overrides the default implementation of shouldOverrideUrlLoading,
 * so that a web overlay opens in a web view when the user presses a hyperlink, rather than having
 * Android default to the built-in Android browser intent.
 *
 */
public class InAppBrowserClient extends WebViewClient {

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Loading in the same view and returning true keeps every link inside this WebView, whatever
    // its scheme.
    view.loadUrl(url);
    return true;
  }
}
