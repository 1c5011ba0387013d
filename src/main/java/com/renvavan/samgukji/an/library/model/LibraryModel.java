package com.renvavan.samgukji.an.library.model;

import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.signal.collection.SignalingHashMap;
import com.renvavan.samgukji.an.signal.collection.SignalingMap;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryModel {
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;

    @Inject
    public LibraryModel(SignalFactory signalFactory) {
        _changedSignal = signalFactory.createSignal();
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        throw new UnsupportedOperationException();
    }

    public boolean isSignedIn() {
        throw new UnsupportedOperationException();
    }
}
