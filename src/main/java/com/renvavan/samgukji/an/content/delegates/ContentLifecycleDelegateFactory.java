/*
 * Creates Delegate objects that each keep one content's ready state and dispatch that content
 * through their own signal whenever the state changes. The static createDelegate builds a Delegate
 * from a SignalFactory. Content code then calls setReadyState as it loads, and listeners attach or
 * detach through the IContentLifecycle methods.
 */
package com.renvavan.samgukji.an.content.delegates;

import com.renvavan.samgukji.an.content.IContent;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Makes the lifecycle delegates that content views report their ready state through. */
@Singleton
public class ContentLifecycleDelegateFactory {
    /**
     * Injectable no-argument constructor. The factory holds no state, since createDelegate is
     * static.
     */
    @Inject
    public ContentLifecycleDelegateFactory() {
    }

    /**
     * Static, so callers need no factory instance. Each call builds a fresh Delegate.
     */
    public static Delegate createDelegate(IContent content, SignalFactory signalFactory) {
        return new Delegate(content, signalFactory);
    }

    /** Holds one content's ready state; each change is dispatched with the content. */
    public static class Delegate implements IContentLifecycle {
        private final IContent _content;
        private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
        /**
         * Starts UNLOADED. Volatile, so a state written on one thread is seen by getReadyState on
         * another.
         */
        private volatile ReadyState _readyState = ReadyState.UNLOADED;

        Delegate(IContent content, SignalFactory signalFactory) {
            _content = content;
            // Each delegate gets its own signal, so handlers added to one content never hear
            // another content's changes.
            _readyToDisplaySignal = signalFactory.createSignal();
        }

        @Override
        public ReadyState getReadyState() {
            return _readyState;
        }

        public void setReadyState(ReadyState readyState) {
            // Only a real change dispatches. Setting the same state twice fires the handlers once,
            // not twice. Handlers receive the content, not the new state, so they read it back
            // through getReadyState.
            if (_readyState != readyState) {
                _readyState = readyState;
                _readyToDisplaySignal.dispatch(_content);
            }
        }

        @Override
        public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readyToDisplaySignal.add(handler);
        }

        @Override
        public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readyToDisplaySignal.remove(handler);
        }
    }
}
