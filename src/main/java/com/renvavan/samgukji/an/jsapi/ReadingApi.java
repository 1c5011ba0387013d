/*
 * Exposes the folio currently shown by the view model to JavaScript under the name readingService.
 * Activation creates the change handler, hooks the current folio and listens for current-folio
 * changes. Each change moves the per-folio hooks from the old folio to the new one and pushes the
 * new folio's full JSON.
 */
package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.ChangeSignalMessage;
import com.renvavan.samgukji.an.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
    private FolioViewModel _folioViewModel;
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;


    @Override
    public String getName() {
        return "readingService";
    }

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        super();
        _folioViewModel = folioViewModel;
    }

    protected JSONObject getInitJson() {
        JSONObject jsonObject = null;

        try {
            // Builds {"path":"readingService","update":{"currentFolio":...}}; on a JSON error null
            // is returned, and the mediator leaves this service out of the init list.
            jsonObject = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return jsonObject;
    }

    @Override
    public JSONObject onActivate() {
        // init creates _currentFolioChanged, which must exist before it is added to the signal two
        // lines below.
        init();
        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        return super.onActivate();
    }

    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", update);
        // The folio argument does not choose the path: every folio update lands at
        // readingService.currentFolio.
        sendUpdate(folioUpdate, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {

            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        removeFolioSignals(oldFolio);

        // When the new folio is null the old hooks are still removed, but nothing is sent, so the
        // bridge keeps its last currentFolio.
        if (newFolio != null) {
            addFolioSignals(newFolio);

            try {
                JSONObject update = getFolioUpdateJson(newFolio);
                // With no path the update is sent at readingService, and sendJsonUpdate overwrites
                // the "path" already in this JSON with that same value.
                sendUpdate(update);
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("path", getName());

        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));

        jsonObject.put("update", update);

        return jsonObject;
    }
}
