/*
 * Shows the library as a web page whose address comes from the HtmlLibraryUrl setting.
 * Construction injects dependencies, applies the shared WebView configuration, installs a chrome
 * client, exposes a LibraryApiMediator to the page's script and then loads the page.
 */
package com.renvavan.samgukji.an.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.jsapi.LibraryApiMediator;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;
import com.renvavan.samgukji.an.web.WebViewUtils;

import javax.inject.Inject;

/**
 * The library as an HTML page: loads the page the HtmlLibraryUrl setting names, whose script talks to the
 * library API through the LibraryApiMediator under the name {@link #JS_INTERFACE_NAME}.
 */
@SuppressLint("ViewConstructor")
public class HtmlLibraryView extends WebView {
    public static final String HTML_LIBRARY_URL = "HtmlLibraryUrl";
    /**
     * addJavascriptInterface publishes the mediator to the page's script as a global object under
     * this name.
     */
    public static final String JS_INTERFACE_NAME = "libraryApiBridge";

    @Inject SettingsService _settingsService;
    @Inject WebViewUtils _webViewUtils;

    @SuppressLint("AddJavascriptInterface")
    public HtmlLibraryView(Context context) {
        super(context);
        // Injection must precede the next line, which uses _webViewUtils.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webViewUtils.applyViewerConfig(this);
        setWebChromeClient(new DpsWebChromeClient());
        // The interface is added before loadUrl, so the first page loaded already finds it.
        addJavascriptInterface(new LibraryApiMediator(this), JS_INTERFACE_NAME);

        final String url = _settingsService.getString(HTML_LIBRARY_URL);
        DpsLog.d(DpsLogCategory.LIBRARY, "HTML library: %s", url);
        // With no URL set, the view stays blank.
        if (url != null) {
            loadUrl(url);
        }
    }
}
