/*
 * Exposes the library's folio collection to JavaScript under the name libraryService. On first
 * activation it builds two signal handlers and hooks them to the model's add and remove signals.
 * It also passes every existing folio through the inherited addFolioSignals. Its init JSON lists
 * every folio under folioMap. Later additions and removals are pushed as add and remove updates at
 * libraryService.folioMap, and per-folio updates go to a path keyed by folio id.
 */
package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
    private LibraryModel _libraryModel = null;
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    @Inject LibraryApi(LibraryModel libraryModel) {
        super();
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }


    @Override
    public JSONObject onActivate() {
        // init must run first because it creates the handler fields registered just below; before
        // it they are still null.
        init();
        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        // With no folio map this activation hooks nothing, and since onActivate runs once per
        // service, later additions are not reported.
        if (folios != null) {
            folios.getAddSignal().add(_folioAddedHandler);
            folios.getRemoveSignal().add(_folioRemovedHandler);
            for (Folio folio : folios.values()) {
                addFolioSignals(folio);
            }
        }
        return super.onActivate();
    }


    @Override
    protected void init() {
        super.init();
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {

            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioAdded(folios);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {

            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioRemoved(folios);
            }
        };
    }

    /**
     * For folios f1 and f2 the result is {"path":"libraryService","update":{"folioMap":[f1 JSON,
     * f2 JSON]}}; on a JSON error it returns null, which activate passes back and the mediator
     * leaves out.
     */
    protected JSONObject getInitJson() {
        JSONObject root = null;

        try {
            root = new JSONObject();

            root.put("path", getName());

            JSONObject update = new JSONObject();

            JSONArray folios = new JSONArray();

            SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
            // The loop runs over the clone's values rather than over the signaling map itself.
            Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;

            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folios.put(getFolioJson(folio));
                }
            }

            update.put("folioMap", folios);
            root.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            root = null;
        }

        return root;
    }

    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", update);
        // For folio id f1 the full path sent to the bridge becomes libraryService.folioMap['f1'].
        sendUpdate(folioUpdate, "folioMap['" + folio.getId() + "']");
    }


    private void sendFolioMapUpdate(JSONObject update) throws JSONException {
        sendUpdate(update, "folioMap");
    }

    private void onFolioAdded(List<Folio> folios) {
        try {
            JSONObject folioAddedUpdate = new JSONObject();
            JSONArray addedFolios = new JSONArray();
            for (Folio folio : folios) {
                // Each new folio gets the same per-folio hooks as folios present at activation.
                addFolioSignals(folio);
                addedFolios.put(getFolioJson(folio));
            }

            // The whole batch goes out as one update, {"add":[...]}, at libraryService.folioMap.
            folioAddedUpdate.put("add", addedFolios);
            sendFolioMapUpdate(folioAddedUpdate);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject folioRemovedUpdate = new JSONObject();
            JSONArray removedFolios = new JSONArray();

            for (Folio folio : folios) {
                removeFolioSignals(folio);
                // Removals carry only ids, for example {"remove":["f1"]}, while additions carry
                // full folio JSON.
                removedFolios.put(folio.getId());
            }

            folioRemovedUpdate.put("remove", removedFolios);
            sendFolioMapUpdate(folioRemovedUpdate);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

    }
}
