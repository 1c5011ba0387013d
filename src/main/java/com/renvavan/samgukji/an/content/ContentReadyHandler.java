/*
 * Watches a fixed list of content items and tells a listener when all of them have reached at
 * least a target ready state, and again when any item falls back below it. Each item sits in
 * either a ready or a pending set, decided by comparing ready-state ordinals. The handler
 * registers itself with every item's lifecycle delegate and re-sorts an item on each dispatch.
 * updateContentShown sends show or hide only when the pending set's emptiness changes, tracked by
 * a shown flag.
 */
package com.renvavan.samgukji.an.content;

import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.content.overlays.IOverlayView;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {

    /**
     * An opaque value passed back to the listener, so it can tell which group of content became
     * shown or hidden.
     */
    private final Object _key;
    private final List<IContent> _contentList;
    private final ThreadUtils _threadUtils;

    private final IContentLifecycle.ReadyState _readyState;
    /**
     * Cached ordinal of the target state. An item counts as ready when its own state's ordinal is
     * greater than or equal to this one, so the declaration order of ReadyState matters.
     */
    private final int _readyStateOrdinal;
    private final Set<IContent> _pendingContent = new HashSet<>();
    private final Set<IContent> _readyContent = new HashSet<>();
    private final ContentReadyListener _listener;

    private boolean _enabled = true;

    /**
     * Last state reported to the listener, so show and hide are each sent once per transition.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(
            Object key,
            List<IContent> contentList,
            ContentReadyListener listener,
            IContentLifecycle.ReadyState readyState,
            ThreadUtils threadUtils
    ) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = _readyState.ordinal();

        // Example: with a target ordinal of 2, an item at ordinal 1 goes to pending and one at 3
        // goes to ready. An empty list leaves pending empty, so the constructor reports show at
        // once.
        for (IContent content : contentList) {
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        updateContentShown();
    }

    /**
     * Disabling stops reacting to dispatches. Re-enabling re-sorts every item from its current
     * state and registers again, since changes made while disabled were not tracked.
     */
    public void setEnabled(boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;
            for (IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    // The shown flag is left as it was, so after re-enabling the listener hears
                    // only a real change from the last reported state.
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            // Nothing is reported while disabled, so no hide is sent even though the sets are now
            // empty.
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // A call off the main thread reposts itself to the UI thread, so dispatches only change
        // the sets and the shown flag there.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        } else if (_enabled) {
            final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // An item can move either way, so one that drops below the target goes back to pending
            // and can trigger a hide.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), data instanceof IOverlayView? ((IOverlayView) data).getData().id : null);

            updateContentShown();
        }
    }

    private void updateContentShown() {
        // Example: with three items, show fires when the last one leaves pending. If one later
        // drops back, hide fires once, and further drops send nothing more until all are ready
        // again.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else if (_contentShown) {
            _contentShown = false;
            _listener.onHideContent(_key);
        }
    }

    public interface ContentReadyListener {
        void onShowContent(Object key);
        void onHideContent(Object key);
    }
}
