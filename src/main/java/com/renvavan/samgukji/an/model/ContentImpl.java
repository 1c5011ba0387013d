/*
 * Guards a model object's changes with a ModificationKey and tracks which operation currently
 * changes its state. Operations receive the key through acquireKey at creation and give up the
 * current slot through releaseOperation when they end. Setters call checkKey, and
 * firePropertyChange then dispatches one PropertyChange on the changed signal. The locks cover
 * only the current-operation field, and signals fire after the lock is released.
 */
package com.renvavan.samgukji.an.model;

import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.util.Collections;
import java.util.List;

/**
 * A model object whose state only the holder of its ModificationKey may change; its operations
 * get that key. Changes are signalled as PropertyChanges.
 */
public abstract class ContentImpl<T> {

    private final ModificationKey modificationKey;
    private final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();
    private Operation<?> _currentStateChangingOperation;

    protected ContentImpl() {
        modificationKey = new ModificationKey();
    }

    /** Shares the key of another object, as an article shares its folio's. */
    protected ContentImpl(ContentImpl<?> keyOwner) {
        modificationKey = keyOwner.modificationKey;
    }

    public Signal<List<PropertyChange<T>>> getChangedSignal() {
        return _changedSignal;
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    /** Hands the key to an operation; a state-changing one becomes the current operation. */
    public ModificationKey acquireKey(Operation<?> operation, boolean isStateChanging) {
        if (isStateChanging) {
            synchronized (this) {
                // A newer state-changing operation replaces any current one without a check.
                _currentStateChangingOperation = operation;
            }
            firePropertyChange("currentStateChangingOperation");
        }
        return modificationKey;
    }

    /** Called by an operation that ended. */
    public void releaseOperation(Operation<?> operation) {
        synchronized (this) {
            // Example: A and then B acquire, so B is current. A ending changes nothing; B ending
            // clears the slot and fires the change.
            if (_currentStateChangingOperation != operation) {
                return;
            }
            _currentStateChangingOperation = null;
        }
        firePropertyChange("currentStateChangingOperation");
    }

    /** Refuses any key but the object's own. */
    protected void checkKey(ModificationKey key) {
        // Keys are compared by identity, so only the very key object passes, whether the object's
        // own or one shared from another object.
        if (key != modificationKey) {
            throw new IllegalArgumentException("Wrong modification key for " + getClass().getSimpleName());
        }
    }

    protected void firePropertyChange(String propertyName) {
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<T>(propertyName)));
    }
}
