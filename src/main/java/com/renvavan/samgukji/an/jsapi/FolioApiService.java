/*
 * Turns folios into the JSON the page reads and keeps the page in step with folios it follows. A
 * subclass calls addFolioSignals for each folio it shows, which hooks a handler onto that folio's
 * changed signal. Each dispatch rebuilds the folio's full JSON and hands it to the subclass's
 * sendFolioUpdate. removeFolioSignals detaches that same handler. The folio-to-handler map is the
 * only state, and it is what lets the same handler instance be found again for removal.
 */
package com.renvavan.samgukji.an.jsapi;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.operation.BaseFolioDownload;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** A service that shows folios to the page and sends each change of a followed folio through sendFolioUpdate. */
public abstract class FolioApiService extends JsApiService {
    /**
     * One handler per followed folio; keeping it here is the only way to hand the exact instance
     * back to the signal on removal. A ConcurrentHashMap takes no null keys or values, which is
     * one reason null folios are turned away before they reach it.
     */
    private final Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioHandlers =
            new ConcurrentHashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>();

    protected void init() {
    }

    /** Follows the folio's changes; null or an already followed folio is ignored. */
    protected void addFolioSignals(final Folio folio) {
        if (folio == null || _folioHandlers.containsKey(folio)) {
            return;
        }
        final Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                try {
                    // The list of changes is ignored: every change, whatever its property, resends
                    // the whole folio JSON.
                    sendFolioUpdate(getFolioJson(folio), folio);
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _folioHandlers.put(folio, handler);
        folio.getChangedSignal().add(handler);
    }

    /** Stops following the folio; null or a folio not followed is ignored. */
    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioHandlers.remove(folio));
        }
    }

    /** The folio as the page sees it; null for no folio. */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("productId", folio.getProductId());
        json.put("title", folio.getMagazineTitle());
        json.put("folioNumber", folio.getFolioNumber());
        // The date goes out as epoch milliseconds. With no date the value is null, and org.json's
        // put then leaves the key out entirely.
        json.put("publicationDate", folio.getDate() == null ? null : folio.getDate().getTime());
        json.put("price", folio.getPrice());
        json.put("isFree", folio.isFree());
        json.put("entitlementType", folio.getEntitlementType());
        json.put("isViewable", folio.isViewable());
        json.put("isInstalled", folio.isInstalled());
        json.put("state", getFolioState(folio));
        return json;
    }

    /**
     * The checks run in order of precedence, so a running download wins over everything. For
     * example, a viewable folio being downloaded again reports DOWNLOADING. Any non-null
     * entitlement type, even an empty one, counts as DOWNLOADABLE here.
     */
    private static String getFolioState(Folio folio) {
        final Operation<?> operation = folio.getCurrentStateChangingOperation();
        if (operation instanceof BaseFolioDownload) {
            return "DOWNLOADING";
        } else if (folio.isViewable()) {
            return "VIEWABLE";
        } else if (folio.isInstalled()) {
            return "INSTALLED";
        } else if (folio.isFree() || folio.getEntitlementType() != null) {
            return "DOWNLOADABLE";
        }
        return "PURCHASABLE";
    }

    /**
     * Called on every dispatch of a followed folio's changed signal, on whatever thread dispatches
     * it, with that folio's freshly built JSON.
     */
    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;
}
