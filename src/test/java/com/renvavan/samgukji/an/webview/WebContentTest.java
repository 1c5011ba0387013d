/*
 * Robolectric tests of the web overlay, its JavaScript bridge and gesture listener, the chrome
 * client and the in-app browser activity. setUp gives each test a fresh Activity whose FrameLayout
 * root hosts the overlays that overlay() builds. Tests then call the shadow's WebViewClient or
 * bridge() directly, as a page would. Results are read from three places: the queue of started
 * intents (started()), the shadow WebView's last loaded URL, and the analytics lines logged under
 * Dps.ANALYTICS (analytics()).
 */
package com.renvavan.samgukji.an.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.util.Log;
import android.view.View;
import android.webkit.*;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.*;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;
import com.google.common.io.CharStreams;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    private final Application _app = RuntimeEnvironment.getApplication();
    private FrameLayout _root;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(_root = new FrameLayout(activity));
        // Logs are cleared for each test, so analytics() and the Dps.WEBVIEW lookup see only this
        // test's lines; the index checks in the chrome client test rely on it.
        ShadowLog.clear();
    }

    /**
     * Every overlay gets the id "chart", which the analytics assertions look for as
     * overlayId=chart. With autoload false the view starts invisible.
     */
    private WebOverlayView overlay(String url, boolean autoload) {
        final WebviewOverlay data = new WebviewOverlay();
        data.id = "chart";
        data.uri = Uri.parse(url);
        data.autoload = autoload;
        final WebOverlayView view = new WebOverlayView(_root.getContext(), data);
        _root.addView(view);
        return view;
    }

    /**
     * Gives the object registered as the page's JavaScript interface under JS_INTERFACE_NAME; the
     * cast fails if another type was registered there.
     */
    private static DpsWebViewJavascriptInterface bridge(WebView view) {
        return (DpsWebViewJavascriptInterface) shadowOf(view).getJavascriptInterface(DpsAbstractWebView.JS_INTERFACE_NAME);
    }

    /**
     * Pops the next intent from the queue of started activities, so each launch is seen once and
     * null means nothing more was started.
     */
    private Intent started() {
        return shadowOf(_app).getNextStartedActivity();
    }

    /**
     * Joins every Dps.ANALYTICS message with newlines, or gives an empty string when nothing was
     * tracked. Callers use contains, so order and extra events don't matter.
     */
    private static String analytics() {
        String text = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dps.ANALYTICS")) {
            text += item.msg + "\n";
        }
        return text;
    }

    @Test
    public void linksReachTheNavigationControllerOrTheView() throws Exception {
        // This path is relative, so the test must run from the project root.
        final File dir = new File("stubs/library/sample-left").getAbsoluteFile();
        final Folio folio = MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class)
                .readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir));
        MainApplication.getApplication().getApplicationGraph().get(NavigationController.class).setCurrentFolio(folio);
        final WebView view = overlay("http://example.org/", true);
        final WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "navto://back"));
        assertEquals(2, folio.getScrollPosition().getFocusIndex());
        assertTrue(client.shouldOverrideUrlLoading(view, "goto://library"));
        assertEquals(LibraryActivity.class.getName(), started().getComponent().getClassName());
        // Online, a plain http link returns false, leaving the WebView to load it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://example.org/b"));
        // With no active network the same link is consumed instead. The final null shows that
        // neither this call nor the online one launched anything.
        shadowOf((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue("offline: blocked", client.shouldOverrideUrlLoading(view, "http://example.org/b"));
        assertNull(started());
    }

    @Test
    public void newWindowsOpenInAppOrInAnotherApp() {
        // openInNewWindow sends http and file URLs to WebViewActivity, with the URL as the intent
        // data.
        final DpsWebViewJavascriptInterface bridge = bridge(overlay("http://example.org/", true));
        bridge.openInNewWindow("http://example.org/a");
        final Intent browser = started();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.org/a", browser.getDataString());
        bridge.openInNewWindow("file:///sdcard/a.html");
        assertEquals("file:///sdcard/a.html", started().getDataString());

        // Registering a handler for this mailto intent makes the URL open in that app, tracked
        // with destination EXTERNAL_APP. A scheme that nothing resolves starts no activity.
        final ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(_app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c")), mail);
        bridge.openInNewWindow("mailto:a@b.c");
        assertEquals("mailto:a@b.c", started().getDataString());
        assertTrue(analytics().contains("destination=EXTERNAL_APP, overlayId=chart"));
        bridge.openInNewWindow("nohandler:x");
        assertNull(started());
    }

    @Test
    public void hiddenOverlayLoadsOnTapAndTracksTheClick() {
        // For a hidden overlay, a confirmed tap is claimed (true), shows the view, loads its URL
        // and tracks a urlClick to IN_WEB_VIEWER. The null event shows this path needs no
        // MotionEvent.
        final WebOverlayView hidden = overlay("http://example.org/chart", false);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertTrue(hidden.getGestureListener().onSingleTapConfirmed(null));
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals("http://example.org/chart", shadowOf(hidden).getLastLoadedUrl());
        assertTrue(analytics().contains("urlClick {url=http://example.org/chart, destination=IN_WEB_VIEWER, overlayId=chart"));
        assertFalse("visible: the tap is the page's", hidden.getGestureListener().onSingleTapConfirmed(null));
        // An autoload overlay loads its URL at once, with no tap, and tracks its start with
        // autoStart=true.
        assertEquals("autoload", "file:///a.html", shadowOf(overlay("file:///a.html", true)).getLastLoadedUrl());
        assertTrue(analytics().contains("overlayStart {overlayId=chart, overlayType=WEBVIEW, autoStart=true}"));
    }

    @Test
    public void onDownIsClaimedWhenHiddenOrOnASidewaysScroller() {
        assertTrue(overlay("http://example.org/", false).getGestureListener().onDown(null));
        final WebOverlayView shown = overlay("http://example.org/", true);
        final DpsWebViewGestureListener listener = shown.getGestureListener();
        // A visible overlay claims onDown only while the page reports a touch. jsEvent
        // "touchstart" with a last argument of true turns this on; "touchend" with false turns it
        // off.
        assertFalse(listener.onDown(null));
        bridge(shown).jsEvent("touchstart", 5, 5, 100, 100, true);
        assertTrue(listener.onDown(null));
        // During the touch, api15CanScroll returns true even for 30, 2. After touchend it returns
        // false when the third argument is larger (30 vs 2) and true when the fourth is larger (2
        // vs 30).
        assertTrue(bridge(shown).api15CanScroll(5, 5, 30, 2));
        bridge(shown).jsEvent("touchend", 5, 5, 100, 100, false);
        assertFalse(listener.onDown(null));
        assertFalse("sideways is the reader's", bridge(shown).api15CanScroll(5, 5, 30, 2));
        assertTrue(bridge(shown).api15CanScroll(5, 5, 2, 30));
        assertTrue(analytics().contains("autoStart=false}"));
    }

    @Test
    public void pageFinishedInjectsTheThreeScripts() throws Exception {
        final List<String> scripts = new ArrayList<String>();
        final WebviewOverlay data = new WebviewOverlay();
        // The subclass records each script instead of evaluating it; the overlay data is left
        // empty.
        final WebOverlayView view = new WebOverlayView(_root.getContext(), data) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        // about:blank gets no scripts.
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        assertTrue(scripts.isEmpty());
        // A real page gets three webview assets in this order, with the event bridge's
        // VALUE_FROM_JAVA__IS_API_15 replaced by "false". Comparing the lists checks order as well
        // as content.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://example.org/");
        assertEquals(Arrays.asList(asset("adobe_event_bridge.js").replace("VALUE_FROM_JAVA__IS_API_15", "false"),
                asset("adobedps_walk_dom_elements.js"), asset("adobedps_new_windows.js")), scripts);
    }

    private String asset(String name) throws IOException {
        return CharStreams.toString(new InputStreamReader(_app.getAssets().open("webview/" + name), "UTF-8"));
    }

    @Test
    public void chromeClientConfirmsAlertsUnlessEnabledAndLogsConsoleByLevel() {
        // Each JsResult reports to confirmed when it is completed, so the list counts the results
        // the client settled itself.
        final List<JsResult> confirmed = new ArrayList<JsResult>();
        final DpsWebChromeClient client = new DpsWebChromeClient();
        // Alerts are off by default: onJsAlert returns true and completes the result itself.
        assertTrue(client.onJsAlert(null, "", "hi", new JsResult(confirmed::add)));
        client.setJsAlertsEnabled(true);
        // Once alerts are enabled it returns false and leaves the result open for the WebView's
        // own handling; the size of 1 counts only the first call.
        assertFalse(client.onJsAlert(null, "", "hi", new JsResult(confirmed::add)));
        assertEquals(1, confirmed.size());
        // Console messages are consumed and logged under Dps.WEBVIEW as "message\n    at
        // source:line", with ERROR at Log.ERROR and TIP at Log.DEBUG.
        assertTrue(client.onConsoleMessage(new ConsoleMessage("bad", "p.js", 3, ConsoleMessage.MessageLevel.ERROR)));
        client.onConsoleMessage(new ConsoleMessage("note", "p.js", 4, ConsoleMessage.MessageLevel.TIP));
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dps.WEBVIEW");
        assertEquals("bad\n    at p.js:3", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals(Log.DEBUG, logs.get(1).type);
    }

    @Test
    public void inAppBrowserKeepsLinksInItsView() {
        // The WebView is the first child of the content frame and loads the intent's data URL on
        // start.
        final Activity browser = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(_app, WebViewActivity.class).setData(Uri.parse("http://example.org/a"))).setup().get();
        final WebView view = (WebView) ((FrameLayout) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.org/a", shadowOf(view).getLastLoadedUrl());
        // Here every link, even mailto, is consumed and loaded in the same view rather than handed
        // to another app, so no activity starts.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:a@b.c"));
        assertEquals("mailto:a@b.c", shadowOf(view).getLastLoadedUrl());
        assertNull(started());
    }
}
