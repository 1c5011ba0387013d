package com.renvavan.samgukji.an.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.WebViewActivity;
import com.renvavan.samgukji.an.analytics.TrackerService;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;

import com.google.common.io.CharStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Article web views: links, new windows, overlays, injected scripts, the chrome client and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    private final Application _app = RuntimeEnvironment.getApplication();
    private FrameLayout _root;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        _root = new FrameLayout(activity);
        activity.setContentView(_root);
        ShadowLog.clear();
    }

    private WebOverlayView overlay(String url, boolean autoload) {
        final WebviewOverlay data = new WebviewOverlay();
        data.id = "chart";
        data.uri = Uri.parse(url);
        data.autoload = autoload;
        final WebOverlayView view = new WebOverlayView(_root.getContext(), data);
        _root.addView(view);
        return view;
    }

    private static DpsWebViewJavascriptInterface bridge(WebView view) {
        return (DpsWebViewJavascriptInterface) shadowOf(view).getJavascriptInterface(DpsAbstractWebView.JS_INTERFACE_NAME);
    }

    private Intent nextStarted() {
        return shadowOf(_app).getNextStartedActivity();
    }

    private static String analytics() {
        final StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dps.ANALYTICS")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void linksReachTheNavigationControllerOrTheView() throws Exception {
        final File dir = new File("stubs/library/sample-left").getAbsoluteFile();
        final Folio folio = MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class)
                .readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir));
        MainApplication.getApplication().getApplicationGraph().get(NavigationController.class).setCurrentFolio(folio);
        final WebView view = overlay("http://example.org/", true);
        final DpsWebViewClient client = (DpsWebViewClient) shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "navto://back#end"));
        assertEquals(2, folio.getScrollPosition().getFocusIndex());
        assertTrue(client.shouldOverrideUrlLoading(view, "goto://library"));
        assertEquals(LibraryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse("left to the view", client.shouldOverrideUrlLoading(view, "http://example.org/next"));
        shadowOf((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue("unresolvable offline: blocked", client.shouldOverrideUrlLoading(view, "http://example.org/next"));
        assertNull(nextStarted());
    }

    @Test
    public void newWindowsOpenInAppOrInAnotherApp() {
        final DpsWebViewJavascriptInterface bridge = bridge(overlay("http://example.org/", true));
        bridge.openInNewWindow("http://example.org/a");
        Intent started = nextStarted();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.org/a", started.getDataString());
        bridge.openInNewWindow("file:///sdcard/a.html");
        assertEquals("file:///sdcard/a.html", nextStarted().getDataString());

        final ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(_app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c")), mail);
        bridge.openInNewWindow("mailto:a@b.c");
        started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mailto:a@b.c", started.getDataString());
        assertTrue(analytics().contains("destination=EXTERNAL_APP, overlayId=chart"));

        bridge.openInNewWindow("nohandler:x");
        assertNull("no activity takes it", nextStarted());
    }

    @Test
    public void hiddenOverlayLoadsOnTapAndTracksTheClick() {
        final WebOverlayView hidden = overlay("http://example.org/chart", false);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertNull(shadowOf(hidden).getLastLoadedUrl());
        assertTrue(hidden.getGestureListener().onSingleTapConfirmed(null));
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals("http://example.org/chart", shadowOf(hidden).getLastLoadedUrl());
        assertTrue(analytics().contains("event urlClick {url=http://example.org/chart, destination=IN_WEB_VIEWER, overlayId=chart"));
        assertFalse("a visible overlay leaves the tap to its page", hidden.getGestureListener().onSingleTapConfirmed(null));

        final WebOverlayView shown = overlay("file:///sdcard/chart.html", true);
        assertEquals("loads when shown", "file:///sdcard/chart.html", shadowOf(shown).getLastLoadedUrl());
        assertTrue(analytics().contains("event overlayStart {overlayId=chart, overlayType=WEBVIEW, autoStart=true}"));
    }

    @Test
    public void onDownIsClaimedWhenHiddenOrTheTouchIsOnASidewaysScroller() {
        assertTrue(overlay("http://example.org/", false).getGestureListener().onDown(null));
        final WebOverlayView shown = overlay("http://example.org/", true);
        final DpsWebViewGestureListener listener = shown.getGestureListener();
        assertFalse(listener.onDown(null));
        bridge(shown).jsEvent("touchstart", 5, 5, 100, 100, true);
        assertTrue(listener.onDown(null));
        assertTrue(bridge(shown).api15CanScroll(5, 5, 30, 2));
        bridge(shown).jsEvent("touchend", 5, 5, 100, 100, false);
        assertFalse(listener.onDown(null));
        bridge(shown).jsEvent("touchstart", 5, 5, 100, 100, false);
        assertFalse(listener.onDown(null));
        assertFalse("sideways is the reader's", bridge(shown).api15CanScroll(5, 5, 30, 2));
        assertTrue(bridge(shown).api15CanScroll(5, 5, 2, 30));
        assertTrue(analytics().contains("overlayType=WEBVIEW, autoStart=false}"));
    }

    @Test
    public void pageFinishedInjectsTheThreeScripts() throws Exception {
        final List<String> scripts = new ArrayList<String>();
        final WebviewOverlay data = new WebviewOverlay();
        data.uri = Uri.parse("http://example.org/");
        final WebOverlayView view = new WebOverlayView(_root.getContext(), data) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        assertTrue(scripts.isEmpty());
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://example.org/");
        assertEquals(3, scripts.size());
        assertEquals(asset("adobe_event_bridge.js").replace("VALUE_FROM_JAVA__IS_API_15", "false"), scripts.get(0));
        assertEquals(asset("adobedps_walk_dom_elements.js"), scripts.get(1));
        assertEquals(asset("adobedps_new_windows.js"), scripts.get(2));
    }

    private String asset(String name) throws Exception {
        return CharStreams.toString(new InputStreamReader(_app.getAssets().open("webview/" + name), "UTF-8"));
    }

    @Test
    public void chromeClientConfirmsAlertsUnlessEnabledAndLogsConsoleByLevel() {
        final List<JsResult> confirmed = new ArrayList<JsResult>();
        final DpsWebChromeClient client = new DpsWebChromeClient();
        final JsResult result = new JsResult(r -> confirmed.add(r));
        assertTrue(client.onJsAlert(null, "http://example.org/", "hi", result));
        assertEquals(1, confirmed.size());
        client.setJsAlertsEnabled(true);
        assertFalse("the WebView shows it", client.onJsAlert(null, "http://example.org/", "hi", new JsResult(r -> confirmed.add(r))));
        assertEquals(1, confirmed.size());

        assertTrue(client.onConsoleMessage(new ConsoleMessage("bad", "page.js", 3, ConsoleMessage.MessageLevel.ERROR)));
        client.onConsoleMessage(new ConsoleMessage("note", "page.js", 4, ConsoleMessage.MessageLevel.TIP));
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dps.WEBVIEW");
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("bad\n    at page.js:3", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(1).type);
    }

    @Test
    public void inAppBrowserKeepsLinksInItsView() {
        final Activity browser = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(_app, WebViewActivity.class).setData(Uri.parse("http://example.org/a"))).setup().get();
        final WebView view = (WebView) ((FrameLayout) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.org/a", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:a@b.c"));
        assertEquals("mailto:a@b.c", shadowOf(view).getLastLoadedUrl());
        assertNull(nextStarted());
        assertTrue("no address", Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void trackingIsKeptSignalledAndGatesEvents() {
        final TrackerService tracker = MainApplication.getApplication().getApplicationGraph().get(TrackerService.class);
        final List<Boolean> changes = new ArrayList<Boolean>();
        tracker.getTrackerEnabledSignal().add(changes::add);
        tracker.setTrackerEnabled(false);
        tracker.setTrackerEnabled(false);
        assertEquals(1, changes.size());
        assertFalse(new TrackerService(_app, new com.renvavan.samgukji.an.signal.SignalFactory(), null).getTrackerEnabled());
        tracker.trackURLClicks("http://example.org/", null, "chart", null);
        assertEquals("", analytics());
        tracker.setTrackerEnabled(true);
        tracker.trackURLClicks("http://example.org/", null, "chart", null);
        assertTrue(analytics().contains("urlClick"));
    }
}
