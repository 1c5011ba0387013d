/*
 * Extends ArrayList so that add, addAll and remove dispatch the affected items through two signals
 * once the list has changed. Each change runs under the list's own lock, but the signals fire
 * after the lock is released, so handlers may read or change the list. Only these overridden
 * methods signal.
 */
package com.renvavan.samgukji.an.signal.collection;

import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/** An ArrayList that signals the items added and removed; never an empty list. */
public class SignalingArrayList<E> extends ArrayList<E> {

    /**
     * Read during field initialization, so it must be injected before the first list is built, or
     * the constructor throws NullPointerException.
     */
    @Inject static SignalFactory _signalFactory;

    /**
     * Each list has its own pair of signals.
     */
    private final SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<E>> _removeSignal = _signalFactory.createSignal();

    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }

    public Signal<List<E>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public boolean add(E item) {
        synchronized (this) {
            // ArrayList.add always returns true, so its result is not needed; null items are
            // allowed and signalled.
            super.add(item);
        }
        // Handlers receive an immutable one-item list.
        _addSignal.dispatch(Collections.singletonList(item));
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        // An empty collection adds nothing and sends no signal, so no signal ever carries an empty
        // list.
        if (items.isEmpty()) {
            return false;
        }
        synchronized (this) {
            super.addAll(items);
        }
        // Copies the items, so handlers get a list that is independent of the caller's collection.
        _addSignal.dispatch(new ArrayList<E>(items));
        return true;
    }

    @Override
    public boolean remove(Object item) {
        final boolean removed;
        synchronized (this) {
            removed = super.remove(item);
        }
        // Signals only when something was removed; the object passed in is sent, which equals the
        // removed element but may not be the same instance.
        if (removed) {
            // Erasure makes this cast unchecked, so it cannot fail at run time.
            @SuppressWarnings("unchecked")
            final E removedItem = (E) item;
            _removeSignal.dispatch(Collections.singletonList(removedItem));
        }
        return removed;
    }

    /**
     * Locked like the mutators, so it never reads the list while one of them is changing it.
     */
    @Override
    public synchronized boolean contains(Object item) {
        return super.contains(item);
    }
}
