/*
 * Lets callers read a content's ReadyState and add or remove handlers that are given the content
 * when its readiness is dispatched.
 */
package com.renvavan.samgukji.an.content.delegates;

import com.renvavan.samgukji.an.content.IContent;
import com.renvavan.samgukji.an.signal.Signal;

public interface IContentLifecycle {
    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);

    /** Ordered from least to most ready. */
    enum ReadyState {
        UNLOADED,
        LOADING,
        READY_TO_DISPLAY
    }
}
