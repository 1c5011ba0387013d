/*
 * Holds the library's folios in a signaling map keyed by folio id, filled from the
 * PersistenceManager when the model is built. It also holds the signed-in flag. Changes to the
 * flag go through setSignedIn, which checks the modification key and fires a property change.
 */
package com.renvavan.samgukji.an.library.model;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.model.ContentImpl;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.signal.collection.SignalingHashMap;
import com.renvavan.samgukji.an.signal.collection.SignalingMap;
import com.renvavan.samgukji.an.utils.ModificationKey;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: its folios by id (loaded from the database when built) and the signed-in state. Library updates,
 * sign-ins and sign-outs are its state-changing operations.
 */
@Singleton
public class LibraryModel extends ContentImpl<LibraryModel> {
    /**
     * A signaling map, so listeners hear of folios as they are added, for example by
     * LibraryUpdate.
     */
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    /**
     * Written through setSignedIn and read from any thread; volatile makes each write visible to
     * every reader.
     */
    private volatile boolean _signedIn = false;

    @Inject
    public LibraryModel(PersistenceManager persistenceManager) {
        // A failed load is logged, not thrown. The model keeps whatever folios were put before the
        // failure, possibly none.
        try {
            for (Folio folio : persistenceManager.loadFolios()) {
                _folios.put(folio.getId(), folio);
            }
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.LIBRARY, e, "Cannot load the library's folios");
        }
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    public boolean isSignedIn() {
        return _signedIn;
    }

    /**
     * Only callers holding a key that checkKey accepts may change the flag. Listeners get
     * "isSignedIn" even when the value is unchanged.
     */
    public void setSignedIn(ModificationKey key, boolean signedIn) {
        checkKey(key);
        _signedIn = signedIn;
        firePropertyChange("isSignedIn");
    }
}
