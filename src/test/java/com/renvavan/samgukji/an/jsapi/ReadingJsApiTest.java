/*
 * Checks that an HTML asset view's reading bridge sends the current folio to page script and keeps
 * following only whichever folio is current. The test builds the view from the app's object graph
 * and takes the JsApiMediator registered under READING_API_INTERFACE_NAME. It sends the bridge
 * handshake with a ReadingAPIReady notice, then reads what the view sends back with the shared
 * input helper. Each later change, to a field of the current folio or to which folio is current,
 * must arrive as an _update. Changes to a folio that is no longer current must load nothing.
 */
package com.renvavan.samgukji.an.jsapi;

import static com.renvavan.samgukji.an.jsapi.LibraryJsApiTest.BRIDGE;
import static com.renvavan.samgukji.an.jsapi.LibraryJsApiTest.input;
import static com.renvavan.samgukji.an.jsapi.LibraryJsApiTest.ready;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.content.HtmlAssetView;
import com.renvavan.samgukji.an.content.LoadPriority;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;

import dagger.ObjectGraph;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A trusted HTML article's reading bridge follows the reader's current folio. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJsApiTest {

    @Test
    public void readingServiceFollowsTheCurrentFolio() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        // The mediator is looked up right after construction, so the view registers its interface
        // when it is built.
        final HtmlAssetView view = new HtmlAssetView(activity, new HtmlAsset(), LoadPriority.ContentType.TILE_FOREGROUND,
                null, true, graph.get(SignalFactory.class), graph.get(ActivityLifecycleService.class));
        final JsApiMediator mediator = (JsApiMediator) shadowOf(view).getJavascriptInterface(HtmlAssetView.READING_API_INTERFACE_NAME);
        final FolioViewModel folioViewModel = graph.get(FolioViewModel.class);
        final Folio first = new Folio("first");
        // The current folio is set before the ready notice so that the first _initialize already
        // carries its id.
        folioViewModel.setCurrentFolio(first);

        // The message is a JSON array holding the bridge entry and the ready notice, and the view
        // answers it with an _initialize call.
        mediator.out("[" + BRIDGE + "," + ready("ReadingAPIReady") + "]");
        // The first entry of _initialize is the whole readingService, with the folio under
        // update.currentFolio.
        JSONObject reading = input(view, "_initialize").getJSONObject(0);
        assertEquals("readingService", reading.getString("path"));
        assertEquals("first", reading.getJSONObject("update").getJSONObject("currentFolio").getString("id"));
        // _initialize carries seven entries in all, with the reading service first.
        assertEquals(7, input(view, "_initialize").length());

        // A field change on the current folio arrives as an _update whose path is
        // readingService.currentFolio and whose update holds only the changed field.
        first.setEntitlementType("free");
        reading = input(view, "_update").getJSONObject(0);
        assertEquals("readingService.currentFolio", reading.getString("path"));
        assertEquals("free", reading.getJSONObject("update").getString("entitlementType"));

        final Folio second = new Folio("second");
        // Switching to another folio sends the whole readingService again rather than a field
        // patch.
        folioViewModel.setCurrentFolio(second);
        reading = input(view, "_update").getJSONObject(0);
        assertEquals("readingService", reading.getString("path"));
        assertEquals("second", reading.getJSONObject("update").getJSONObject("currentFolio").getString("id"));

        // The test treats an unchanged last loaded URL as proof that nothing was pushed to the
        // page.
        final String lastUrl = shadowOf(view).getLastLoadedUrl();
        first.setEntitlementType(null);
        assertEquals("the previous folio is no longer followed", lastUrl, shadowOf(view).getLastLoadedUrl());

        // With no current folio, a change to the folio that was current pushes nothing either.
        folioViewModel.setCurrentFolio(null);
        second.setEntitlementType(null);
        assertEquals(lastUrl, shadowOf(view).getLastLoadedUrl());

        // Setting a folio after null resumes following, here with the first folio that was dropped
        // earlier.
        folioViewModel.setCurrentFolio(first);
        reading = input(view, "_update").getJSONObject(0);
        assertEquals("first", reading.getJSONObject("update").getJSONObject("currentFolio").getString("id"));
    }
}
