/*
 * Exercises JsApiMediator, the object HtmlLibraryView registers as its JavaScript interface. setUp
 * writes HtmlLibraryUrl into SettingsService's private Properties by reflection before the
 * activity is built, so LibraryActivity shows the HTML view. Tests act as the page by calling
 * out() with JSON events, and they read the replies by decoding the last
 * "javascript:window.bridge.input(...)" URL loaded into the view. The BridgeInitialized event
 * announces window.bridge as the bridge location, which is the prefix input() expects.
 */
package com.renvavan.samgukji.an.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.library.HtmlLibraryView;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.settings.SettingsActivity;
import com.renvavan.samgukji.an.library.operation.BaseFolioDownload;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.utils.ModificationKey;
import com.renvavan.samgukji.an.web.DpsWebChromeClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The library page's bridge, through the HtmlLibraryView that LibraryActivity shows when HtmlLibraryUrl is set. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJsApiTest {
    /**
     * Shared by the other bridge tests in this package; it names window.bridge, the location
     * input() reads replies from.
     */
    static final String BRIDGE = "{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}}";

    /**
     * Also the URL still expected as last loaded when no reply was sent.
     */
    private static final String PAGE = "file:///sdcard/library.html";

    private LibraryActivity _activity;
    private HtmlLibraryView _view;
    private JsApiMediator _mediator;

    @Before
    public void setUp() throws Exception {
        // The setting must be in place before the activity is built, since the activity picks its
        // view from it.
        final Field settings = SettingsService.class.getDeclaredField("_settings");
        settings.setAccessible(true);
        ((Properties) settings.get(MainApplication.getApplication().getApplicationGraph().get(SettingsService.class)))
                .setProperty("HtmlLibraryUrl", PAGE);
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _view = (HtmlLibraryView) ((ViewGroup) _activity.findViewById(android.R.id.content)).getChildAt(0);
        // The mediator is found through the WebView shadow under the interface name the view
        // registers.
        _mediator = (JsApiMediator) shadowOf(_view).getJavascriptInterface(HtmlLibraryView.JS_INTERFACE_NAME);
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    static String ready(String type) {
        // The id "page" sent here is what the mediator reports from getId afterwards.
        return "{\"event\":{\"type\":\"" + type + "\",\"version\":\"1.0\",\"id\":\"page\"}}";
    }

    /** The JSON the last loadUrl handed to the page's bridge with the callback. */
    static JSONArray input(WebView view, String callback) throws JSONException {
        final String url = shadowOf(view).getLastLoadedUrl();
        final String prefix = "javascript:window.bridge.input(";
        final String suffix = ",'" + callback + "')";
        assertTrue(url, url != null && url.startsWith(prefix) && url.endsWith(suffix));
        // Strips the prefix and the ",'callback')" suffix and parses the rest; for example
        // "javascript:window.bridge.input([{...}],'_update')" yields the array [{...}].
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }

    private void action(String destination, String action, String data) {
        // Builds a single-action LibraryAPIActions event, inserting data as raw JSON. With null
        // data the "data" key is left out entirely, as badInputIsLoggedAndIgnored uses.
        _mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination
                + "\",\"action\":\"" + action + "\"" + (data == null ? "" : ",\"data\":" + data) + "}]}}");
    }

    @Test
    public void readyInitializesEveryServiceThroughLoadUrl() throws Exception {
        // Both events go in one JSON array, the bridge location first, so the reply to ready can
        // be loaded into it.
        _mediator.out("[" + BRIDGE + "," + ready("LibraryAPIReady") + "]");

        final JSONArray apis = input(_view, "_initialize");
        final List<String> paths = new ArrayList<String>();
        for (int i = 0; i < apis.length(); i++) {
            paths.add(apis.getJSONObject(i).getString("path"));
        }
        // The initialize payload lists the services in this fixed order.
        assertEquals("[authenticationService, libraryService, transactionService, dialogService, deviceService, "
                + "configurationService, analyticsService, settingsService]", paths.toString());
        assertEquals("page", _mediator.getId());
        assertTrue(_view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(_view).getWebChromeClient() instanceof DpsWebChromeClient);
    }

    @Test
    public void libraryServiceSendsAddedChangedAndRemovedFolios() throws Exception {
        final LibraryModel library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        final Folio present = new Folio("present");
        library.getFolios().put(present.getId(), present);
        _mediator.out("[" + BRIDGE + "," + ready("LibraryAPIReady") + "]");
        // Index 1 is libraryService, following the order above; its folio map covers every folio
        // in the library model.
        final JSONArray folioMap = input(_view, "_initialize").getJSONObject(1).getJSONObject("update").getJSONArray("folioMap");
        assertEquals(library.getFolios().size(), folioMap.length());
        assertTrue(folioMap.toString().contains("\"id\":\"present\""));

        final Folio added = new Folio("added");
        library.getFolios().put(added.getId(), added);
        // Adding to the model pushes an _update whose "add" list carries the new folio at path
        // libraryService.folioMap.
        JSONObject update = input(_view, "_update").getJSONObject(0);
        assertEquals("libraryService.folioMap", update.getString("path"));
        assertEquals("added", update.getJSONArray("add").getJSONObject(0).getString("id"));

        // Changing a followed folio sends an update under its own key; it now reads DOWNLOADABLE
        // because it has an entitlement and is not installed.
        added.setEntitlementType("subscription");
        update = input(_view, "_update").getJSONObject(0);
        assertEquals("libraryService.folioMap['added']", update.getString("path"));
        assertEquals("subscription", update.getJSONObject("update").getString("entitlementType"));
        assertEquals("DOWNLOADABLE", update.getJSONObject("update").getString("state"));

        library.getFolios().remove("added");
        update = input(_view, "_update").getJSONObject(0);
        assertEquals("[\"added\"]", update.getJSONArray("remove").toString());
        // Once removed, the folio is no longer followed, so its later change loads no new URL.
        final String lastUrl = shadowOf(_view).getLastLoadedUrl();
        added.setEntitlementType(null);
        assertEquals("a removed folio is no longer followed", lastUrl, shadowOf(_view).getLastLoadedUrl());

        // A folio that was in the library before ready is followed as well.
        present.setEntitlementType("purchase");
        assertEquals("libraryService.folioMap['present']", input(_view, "_update").getJSONObject(0).getString("path"));
    }

    @Test
    public void folioStateFollowsItsDataAndOperation() throws Exception {
        final LibraryApi api = MainApplication.getApplication().getApplicationGraph().get(LibraryApi.class);
        final Folio folio = new Folio("folio");
        // State rises as data is added: no entitlement gives PURCHASABLE, an entitlement gives
        // DOWNLOADABLE, then installed gives INSTALLED, and viewable gives VIEWABLE.
        folio.setLibraryData("product", "Title", "No. 1", new Date(0), "$1", false, null, null);
        assertEquals("PURCHASABLE", api.getFolioJson(folio).getString("state"));
        folio.setEntitlementType("subscription");
        assertEquals("DOWNLOADABLE", api.getFolioJson(folio).getString("state"));
        final ModificationKey key = folio.acquireKey(null, false);
        folio.setInstalled(key, true);
        assertEquals("INSTALLED", api.getFolioJson(folio).getString("state"));
        folio.setViewable(key, true);
        assertEquals("VIEWABLE", api.getFolioJson(folio).getString("state"));
        // Owning the folio with an operation is enough to report DOWNLOADING; doWork is empty and
        // is never run here.
        new BaseFolioDownload<Void>(folio) {
            @Override
            public void doWork() {
            }
        }.setOwner(folio);
        final JSONObject json = api.getFolioJson(folio);
        assertEquals("DOWNLOADING", json.getString("state"));
        assertEquals("product", json.getString("productId"));
        assertEquals("Title No. 1", json.getString("title") + " " + json.getString("folioNumber"));
        // A null folio gives null JSON rather than an exception.
        assertNull(api.getFolioJson(null));
    }

    @Test
    public void displaySettingsDialogOpensSettingsWhoseSwitchReachesThePage() throws Exception {
        _mediator.out("[" + BRIDGE + "," + ready("LibraryAPIReady") + "]");
        action("settingsService", "call", "{\"method\":\"displaySettingsDialog\"}");

        // The settings dialog is started for a result from the library activity.
        final Intent intent = shadowOf(_activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        final Switch tracking = (Switch) settings.findViewById(R.id.usage_tracking);
        final boolean wasEnabled = tracking.isChecked();
        // Toggling the usage tracking switch must reach the page as a settingsService.analytics
        // update carrying the new value.
        tracking.performClick();

        final JSONObject update = input(_view, "_update").getJSONObject(0);
        assertEquals("settingsService.analytics", update.getString("path"));
        assertEquals(!wasEnabled, update.getJSONObject("update").getBoolean("isEnabled"));
    }

    @Test
    public void badInputIsLoggedAndIgnored() throws Exception {
        ShadowLog.clear();
        // Unparsable input is logged exactly once at ERROR under Dps.JS_BRIDGE.
        _mediator.out("{\"event\": [unterminated");
        assertEquals(1, ShadowLog.getLogsForTag("Dps.JS_BRIDGE").size());
        assertTrue(logged(Log.ERROR, "Can't parse JSON data from bridge"));

        _mediator.out(BRIDGE);
        // Three bad actions: one without data, one to an unknown destination, and one naming an
        // unknown method. None starts an activity or loads a URL, and warnings are logged.
        action("settingsService", "call", null);
        action("noSuchService", "call", "{\"method\":\"displaySettingsDialog\"}");
        action("settingsService", "call", "{\"method\":\"noSuchMethod\"}");
        assertNull(shadowOf(_activity).getNextStartedActivityForResult());
        assertEquals(PAGE, shadowOf(_view).getLastLoadedUrl());
        assertTrue(logged(Log.WARN, "Method not found on call action") && logged(Log.WARN, "Warning: the method received"));
    }

    private static boolean logged(int type, String message) {
        // Matches on log type and message prefix among entries under the bridge tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dps.JS_BRIDGE")) {
            if (item.type == type && item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }
}
