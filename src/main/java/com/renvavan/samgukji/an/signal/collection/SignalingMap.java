/*
 * Extends Map with add and remove signals that carry lists of values, and redeclares clone as
 * public so it can be called through the interface.
 */
package com.renvavan.samgukji.an.signal.collection;

import com.renvavan.samgukji.an.signal.Signal;

import java.util.List;
import java.util.Map;

/** A map that signals the values added to it and removed from it. */
public interface SignalingMap<K, V> extends Map<K, V> {

    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /** A plain copy of the entries. */
    Map<K, V> clone();
}
