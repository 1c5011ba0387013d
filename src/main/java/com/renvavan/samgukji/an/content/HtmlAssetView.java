/*
 * Loads an HTML asset in a web view and reports its progress through the lifecycle delegate:
 * loadContent moves UNLOADED to LOADING and starts the page, and onPageFinished marks it ready to
 * display. While attached, it listens to the app-wide activity paused and resumed signals and
 * passes only those for its own activity to the web view's onPause and onResume. The reading API
 * bridge is added at construction, so it is there before any page loads.
 */
package com.renvavan.samgukji.an.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.renvavan.samgukji.an.content.delegates.ContentLifecycleDelegateFactory;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle.ReadyState;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.jsapi.ReadingApiMediator;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;

/**
 * An HTML tile: loads its file (at the named anchor, if any) once shown and is ready to display
 * when the page has finished. Trusted articles also get the reading API bridge. The page is paused
 * and resumed with its activity.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
    /** The JavaScript name of the reading API bridge on trusted articles. */
    public static final String READING_API_INTERFACE_NAME = "readingApiBridge";

    private final HtmlAsset _asset;
    private final String _namedAnchor;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            // The signals fire for every activity; comparing with getContext picks out this view's
            // own, which matches only when the view was created with its activity as the context.
            if (activity == getContext()) {
                onPause();
            }
        }
    };

    private final Signal.Handler<Activity> _resumedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onResume();
            }
        }
    };

    @SuppressLint("AddJavascriptInterface")
    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
            boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context, null);
        _asset = asset;
        _namedAnchor = namedAnchor;
        _activityLifecycleService = activityLifecycleService;
        _lifecycle = ContentLifecycleDelegateFactory.createDelegate(this, signalFactory);
        if (trusted) {
            // Added only for trusted content, because page scripts can call the bridge object by
            // this name.
            addJavascriptInterface(new ReadingApiMediator(this), READING_API_INTERFACE_NAME);
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
        _activityLifecycleService.getActivityResumedSignal().add(_resumedHandler);
        // Loads on attach; attaching again does not reload, since loadContent acts only in
        // UNLOADED and nothing here resets the state.
        loadContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so that a detached view no longer receives pause or resume.
        _activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
        _activityLifecycleService.getActivityResumedSignal().remove(_resumedHandler);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean loadContent() {
        // False when a load has already started or finished, so repeated calls load the page only
        // once.
        if (_lifecycle.getReadyState() != ReadyState.UNLOADED) {
            return false;
        }
        _lifecycle.setReadyState(ReadyState.LOADING);
        final String url = _asset.uri.toString();
        // Example: with the anchor "part2", the asset's address gets "#part2" appended, so the
        // page opens at that anchor.
        loadUrl(_namedAnchor == null ? url : url + "#" + _namedAnchor);
        return true;
    }

    @Override
    public void onPageFinished() {
        // Nothing here marks a failed load, so the view stays LOADING until this is called.
        _lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
    }
}
