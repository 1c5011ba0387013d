/*
 * Declares registration for typed events: a handler can be added for every dispatch, added for
 * only the next one, or removed, and it receives each dispatched value.
 */
package com.renvavan.samgukji.an.signal;

/** A typed event source. */
public interface Signal<T> {

    void add(Handler<T> handler);

    /** The handler is removed after its first dispatch. */
    void addOnce(Handler<T> handler);

    /** A null or unknown handler is ignored. */
    void remove(Handler<T> handler);

    interface Handler<T> {
        void onDispatch(T value);
    }
}
