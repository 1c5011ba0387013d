/*
 * Creates SignalImpl instances, a list-backed Signal whose owner keeps dispatch for itself while
 * handing out only the Signal interface. Registration methods lock the instance. Dispatch copies
 * the handler list under the lock and calls the handlers outside it, on the dispatching thread, so
 * handlers may change registrations.
 */
package com.renvavan.samgukji.an.signal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    public static class SignalImpl<T> implements Signal<T> {
        /**
         * Kept in registration order, each handler at most once.
         */
        private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();
        /**
         * Handlers that are also in _handlers and are dropped at the next dispatch.
         */
        private final List<Handler<T>> _onceHandlers = new ArrayList<Handler<T>>();

        @Override
        public synchronized void add(Handler<T> handler) {
            // Null and duplicate handlers are ignored; duplicates are found with equals.
            if (handler != null && !_handlers.contains(handler)) {
                _handlers.add(handler);
            }
        }

        @Override
        public synchronized void addOnce(Handler<T> handler) {
            // A handler already registered with add is not made one-shot; the call does nothing.
            if (handler != null && !_handlers.contains(handler)) {
                _handlers.add(handler);
                _onceHandlers.add(handler);
            }
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            // Removes from both lists; a handler in neither leaves them unchanged.
            _handlers.remove(handler);
            _onceHandlers.remove(handler);
        }

        /** Dispatches to a snapshot of the handlers, so a handler may remove itself or others. */
        public void dispatch(T value) {
            final List<Handler<T>> handlers;
            synchronized (this) {
                // The snapshot comes first, so one-shot handlers still receive this value before
                // they are dropped; a handler added during dispatch waits for the next one.
                handlers = new ArrayList<Handler<T>>(_handlers);
                _handlers.removeAll(_onceHandlers);
                _onceHandlers.clear();
            }
            // Handlers run without the lock; if one throws, the rest are skipped, and the one-shot
            // handlers are already gone.
            for (Handler<T> handler : handlers) {
                handler.onDispatch(value);
            }
        }
    }
}
