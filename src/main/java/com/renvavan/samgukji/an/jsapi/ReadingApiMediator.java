/*
 * Bridges a WebView to seven JavaScript-facing services. The constructor stores each injected
 * service in the inherited _services table, keyed by that service's own getName(). The two
 * overrides give the base mediator the event type names it uses to announce readiness and actions.
 */
package com.renvavan.samgukji.an.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator {
    @Inject DeviceApi _deviceApi;
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject ReadingApi _readingApi;
    @Inject AnalyticsApi _analyticsApi;
    @Inject FolioDataApi _folioDataApi;

    public ReadingApiMediator(WebView webView) {
        super(webView);
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }

    @Override protected String getJsApiReadyEventType() {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}
