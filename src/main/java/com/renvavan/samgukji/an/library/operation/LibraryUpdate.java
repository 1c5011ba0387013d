/*
 * Refreshes the library from the server. The catalog's "folios" array and the set of entitled
 * product ids are read first. Each entry then updates the existing folio with that id, or a new
 * one, with its library data and entitlement. Each folio is persisted, and new ones are put into
 * the LibraryModel. Folios missing from the catalog are left in the library.
 */
package com.renvavan.samgukji.an.library.operation;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.io.CharStreams;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.net.HttpUrlConnectionFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Fetches the server's catalog and merges it into the LibraryModel: adds new folios, updates the library data and
 * entitlements of known ones (keeping what was downloaded), and persists them. Nothing changes when the server
 * cannot be reached.
 */
public class LibraryUpdate extends Operation<Void> {
    @Inject LibraryModel _libraryModel;
    @Inject HttpUrlConnectionFactory _connectionFactory;
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject Context _context;

    public LibraryUpdate() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        final JSONArray catalog;
        final Set<String> entitledProductIds;
        // Only an IOException from these two calls gets the unreachable toast. Other failures,
        // such as a malformed JSON body, propagate without one.
        try {
            catalog = readCatalog();
            entitledProductIds = _authenticationProvider.getEntitledProductIds();
        } catch (IOException e) {
            DpsLog.toast(DpsLogCategory.LIBRARY, _context.getString(R.string.library_server_unreachable));
            throw e;
        }
        // A new format per run, because SimpleDateFormat keeps mutable state. A date that does not
        // match year-month-day throws ParseException and ends the loop, with earlier entries
        // already persisted.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = 0; i < catalog.length(); i++) {
            final JSONObject entry = catalog.getJSONObject(i);
            // id and productId are required, and getString throws without them. The other fields
            // use opt getters: missing text becomes "" and a missing "free" becomes false. An
            // empty or missing date becomes null.
            final String id = entry.getString("id");
            final String productId = entry.getString("productId");
            final String date = entry.optString("date");
            // A known folio is reused, so its download state survives; only its library data and
            // entitlement are replaced.
            Folio folio = _libraryModel.getFolios().get(id);
            final boolean isNew = folio == null;
            if (isNew) {
                folio = new Folio(id);
            }
            folio.setLibraryData(productId, entry.optString("title"), entry.optString("number"),
                    Strings.isNullOrEmpty(date) ? null : dateFormat.parse(date), entry.optString("price"),
                    entry.optBoolean("free"), entry.optString("coverUrl"), entry.optString("downloadUrl"));
            // A product no longer in the entitled set gets null, so a lost entitlement is cleared.
            folio.setEntitlementType(entitledProductIds.contains(productId) ? _authenticationProvider.getEntitlementType() : null);
            folio.persist();
            // A new folio enters the signaling map only after it is persisted, so listeners never
            // see an unsaved one.
            if (isNew) {
                _libraryModel.getFolios().put(id, folio);
            }
        }
        DpsLog.i(DpsLogCategory.LIBRARY, "Library updated: %d folios in the catalog", catalog.length());
    }

    private JSONArray readCatalog() throws Exception {
        // Unlike FolioDownload, no authorization is added to this request.
        final HttpURLConnection connection = _connectionFactory.open("/catalog");
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The catalog answered " + connection.getResponseCode());
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), Charsets.UTF_8)) {
                // The body must be an object with a "folios" array; without one, getJSONArray
                // throws JSONException.
                return new JSONObject(CharStreams.toString(in)).getJSONArray("folios");
            }
        } finally {
            connection.disconnect();
        }
    }
}
