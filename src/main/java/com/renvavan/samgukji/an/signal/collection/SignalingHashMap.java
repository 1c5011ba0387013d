/*
 * Extends HashMap so that put, putAll, remove and clear signal the values they add or remove,
 * after the map has changed and outside its lock. get, values and clone take the same lock, and
 * values returns a copy. A put that replaces a value signals the removal of the old value first,
 * then the addition of the new one.
 */
package com.renvavan.samgukji.an.signal.collection;

import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/** A synchronized HashMap that signals added and removed values; never an empty list. */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {

    /**
     * Read during field initialization, so it must be injected before the first map is built.
     */
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        final V old;
        synchronized (this) {
            old = super.put(key, value);
        }
        // Compares identity: putting the very same value again signals nothing, while replacing A
        // with a distinct B sends remove [A] and then add [B]; a first put sends only add.
        if (old != value) {
            if (old != null) {
                _removeSignal.dispatch(Collections.singletonList(old));
            }
            // Replacing a value with null sends an add list that holds null.
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Each entry goes through put, so every entry sends its own signals rather than one batch.
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        final V old;
        synchronized (this) {
            // A missing key, or a key mapped to null, returns null and signals nothing.
            old = super.remove(key);
        }
        if (old != null) {
            _removeSignal.dispatch(Collections.singletonList(old));
        }
        return old;
    }

    @Override
    public void clear() {
        final List<V> removed;
        synchronized (this) {
            // Calls the overridden values, which copies, so the list survives super.clear.
            removed = values();
            super.clear();
        }
        // Clearing an empty map sends nothing; otherwise one signal carries every value.
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    /** A copy, so that it can be read while the map is filled on another thread. */
    @Override
    public synchronized List<V> values() {
        // Unlike HashMap.values this is detached: changes to it do not reach the map, and later
        // map changes do not reach it.
        return new ArrayList<V>(super.values());
    }

    @Override
    public synchronized Map<K, V> clone() {
        // Returns a plain HashMap, so changes to the copy send no signals.
        return new HashMap<K, V>(this);
    }
}
