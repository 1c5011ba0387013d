/*
 * Holds the reader's current folio and orientation under this object's lock. Folio changes are
 * announced through a signal carrying the old and new folio. The orientation has no signal, so
 * readers must poll it. getOrientationToRequest is derived from the current folio.
 */
package com.renvavan.samgukji.an.folioview.model;

import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.Orientation;
import com.renvavan.samgukji.an.signal.ChangeSignalMessage;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The reader's state: the folio shown and the orientation its content is laid out for. */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio;
    private Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public synchronized Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        final Folio oldFolio;
        synchronized (this) {
            // Reading and replacing under one lock gives each of two concurrent setters the folio
            // the other one replaced.
            oldFolio = _currentFolio;
            _currentFolio = folio;
        }
        // The comparison is by identity, so setting the same folio again sends nothing; listeners
        // run after the lock is released.
        if (oldFolio != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public synchronized Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public synchronized void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /** The current folio's orientations; NONE without a folio. */
    public SupportedOrientations getOrientationToRequest() {
        final Folio folio = getCurrentFolio();
        return folio == null ? SupportedOrientations.NONE : folio.getOrientation();
    }
}
