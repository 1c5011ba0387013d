/*
 * Stacks up to three AssetViews in a FrameLayout and listens to each layer's ready signal. A
 * non-background layer that gets ready fades from alpha 0 to 1, and the background is hidden only
 * once the foreground is at full alpha, checked both when the fade ends and on every state change.
 * After each change the view's own ready state is set to the highest one among its layers, so its
 * listeners see the best progress of any layer.
 */
package com.renvavan.samgukji.an.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.content.delegates.ContentLifecycleDelegateFactory;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle.ReadyState;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;

/**
 * Stacks up to three layers of one tile: the background (browse thumbnail) shows first; the
 * foreground, then the viewport layer fade in over it as each gets ready, and the background is
 * hidden once the foreground is in. Any null layer is left out. The view is as ready as its most
 * ready layer.
 */
public class CrossfadeView extends FrameLayout implements IContent {
    /**
     * Used when a negative duration is passed; zero is kept, so the layer appears without a fade.
     */
    private static final int DEFAULT_FADE_DURATION_MS = 300;

    private final AssetView _background;
    private final AssetView _foreground;
    private final AssetView _viewport;
    private final int _fadeDurationMs;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    /**
     * One handler is shared by all layers and casts the dispatched content back to AssetView,
     * which holds because only AssetView layers register it.
     */
    private final Signal.Handler<IContent> _layerHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent layer) {
            onLayerStateChanged((AssetView) layer);
        }
    };

    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground,
            AssetView viewport, SignalFactory signalFactory, int fadeDurationMs) {
        super(context);
        _background = background;
        _foreground = foreground;
        _viewport = viewport;
        _fadeDurationMs = fadeDurationMs < 0 ? DEFAULT_FADE_DURATION_MS : fadeDurationMs;
        _lifecycle = ContentLifecycleDelegateFactory.createDelegate(this, signalFactory);
        for (AssetView layer : new AssetView[] {background, foreground, viewport}) {
            if (layer != null) {
                // Only the background starts visible; the other layers start transparent until
                // they fade in.
                if (layer != background) {
                    layer.setAlpha(0f);
                }
                // Added in background, foreground, viewport order, so later layers draw over
                // earlier ones.
                addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layer.getLifecycleDelegate().addReadyToDisplayHandler(_layerHandler);
            }
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    private void onLayerStateChanged(AssetView layer) {
        final boolean ready = layer.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY;
        if (layer != _background) {
            // Cancelling first stops a running fade, so a layer that drops out of ready is not
            // brought back to full alpha by an old animation.
            layer.animate().cancel();
            if (ready) {
                // The end action checks the background again once alpha reaches 1, because the
                // check made right away below still sees a partly faded foreground.
                layer.animate().alpha(1f).setDuration(_fadeDurationMs).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        updateBackgroundVisibility();
                    }
                });
            } else {
                // A layer that is not ready is hidden at once, without a fade.
                layer.setAlpha(0f);
            }
        }
        // Runs on every change, background ones included, so a foreground that stops being ready
        // brings the background back.
        updateBackgroundVisibility();

        ReadyState best = ReadyState.UNLOADED;
        for (AssetView view : new AssetView[] {_background, _foreground, _viewport}) {
            // Ranks states by ReadyState's declaration order; since best starts at UNLOADED, a
            // view whose layers are all unloaded is UNLOADED itself.
            if (view != null && view.getLifecycleDelegate().getReadyState().ordinal() > best.ordinal()) {
                best = view.getLifecycleDelegate().getReadyState();
            }
        }
        _lifecycle.setReadyState(best);
    }

    /** The background stays until the foreground has fully faded in. */
    private void updateBackgroundVisibility() {
        if (_background != null) {
            // Needs both full alpha and a ready foreground; with no foreground the background
            // always stays visible.
            final boolean foregroundShown = _foreground != null && _foreground.getAlpha() == 1f
                    && _foreground.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY;
            _background.setVisibility(foregroundShown ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
