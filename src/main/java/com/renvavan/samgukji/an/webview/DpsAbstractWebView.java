package com.renvavan.samgukji.an.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;
import com.renvavan.samgukji.an.web.WebViewUtils;

import javax.inject.Inject;

/**
 * A web view of article content: the viewer's settings and clients, and the bridge the injected
 * scripts report touches and new windows through (JavaScript name {@link #JS_INTERFACE_NAME}).
 */
public abstract class DpsAbstractWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "DpsWebViewBridge";

    @Inject WebViewUtils _webViewUtils;

    private final JavascriptEventToViewerGesture _javascriptEventHandler = new JavascriptEventToViewerGesture();
    private final DpsWebViewGestureListener _gestureListener;

    /** webOverlayId names the overlay in analytics; null for other content. */
    @SuppressLint("AddJavascriptInterface")
    public DpsAbstractWebView(Context context, String webOverlayId) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webViewUtils.applyViewerConfig(this);
        setWebChromeClient(new DpsWebChromeClient());
        setWebViewClient(new DpsWebViewClient());
        addJavascriptInterface(new DpsWebViewJavascriptInterface(_javascriptEventHandler, webOverlayId), JS_INTERFACE_NAME);
        _gestureListener = new DpsWebViewGestureListener(this);
    }

    public DpsWebViewGestureListener getGestureListener() {
        return _gestureListener;
    }

    /** Called by DpsWebViewClient once a page has loaded and the bridge scripts are in. */
    public void onPageFinished() {
    }

    /** True while the page has said the current touch is on an element that scrolls sideways. */
    public boolean isUserInteractionEnabled() {
        return _javascriptEventHandler.getGestureTarget() == GestureTarget.WEBVIEW;
    }

    /** Starts loading the content; false when there was nothing (more) to load. */
    public abstract boolean loadContent();
}
