/*
 * Shows the address carried in the starting intent's data in a full-screen WebView that is set up
 * by WebViewUtils, with InAppBrowserClient and DpsWebChromeClient attached.
 */
package com.renvavan.samgukji.an;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;
import com.renvavan.samgukji.an.web.WebViewUtils;
import com.renvavan.samgukji.an.webview.InAppBrowserClient;

import javax.inject.Inject;

/** The in-app browser: opens the intent's address and keeps the links it follows in its view. */
public class WebViewActivity extends Activity {
    @Inject WebViewUtils _webViewUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected first, so that _webViewUtils is set before it is used.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        final Uri uri = getIntent().getData();
        // Without data there is nothing to load, so the activity logs and closes; the return keeps
        // the rest of onCreate from running after finish.
        if (uri == null) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "WebViewActivity started without an address");
            finish();
            return;
        }
        final WebView webView = new WebView(this);
        _webViewUtils.applyViewerConfig(webView);
        webView.setWebViewClient(new InAppBrowserClient());
        webView.setWebChromeClient(new DpsWebChromeClient());
        setContentView(webView);
        // Loading starts only after both clients are set, so the first page already goes through
        // them.
        webView.loadUrl(uri.toString());
    }
}
