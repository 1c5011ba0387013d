package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FolioApiService extends JsApiService {
    protected void init() {
    }

    protected void addFolioSignals(Folio folio) {
        throw new UnsupportedOperationException();
    }

    protected void removeFolioSignals(Folio folio) {
        throw new UnsupportedOperationException();
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        throw new UnsupportedOperationException();
    }

    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;
}
