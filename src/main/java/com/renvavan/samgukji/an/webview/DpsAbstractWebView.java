package com.renvavan.samgukji.an.webview;

import android.content.Context;
import android.webkit.WebView;

public abstract class DpsAbstractWebView extends WebView {
    public DpsAbstractWebView(Context context) {
        super(context);
    }

    public void onPageFinished() {
    }

    public boolean isUserInteractionEnabled() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean loadContent();
}
