/*
 * Draws one asset as a bitmap and uses its lifecycle delegate as a small state machine. Attaching
 * moves UNLOADED to LOADING and queues the renderer on the background executor; the result is
 * handed back on the UI thread, and onRendered keeps it only if the view is still LOADING.
 * Detaching drops the bitmap and goes back to UNLOADED, so the next attach renders again. The
 * height follows the bitmap's aspect ratio at the measured width, and the bitmap is stretched to
 * the view's bounds when drawn.
 */
package com.renvavan.samgukji.an.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.content.delegates.ContentLifecycleDelegateFactory;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle.ReadyState;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.Asset;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows one raster or PDF asset, drawn by its renderer on the background executor once the view is
 * attached, scaled to the view's width. Ready to display once the bitmap is in; unloaded again
 * when it fails or the view is detached.
 */
public class AssetView extends View implements IContent {
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    private final Asset _asset;
    private final Renderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled to the view.
     */
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Set only in onRendered and onDetachedFromWindow, both on the UI thread; null while unloaded
     * or after a failed render.
     */
    private Bitmap _bitmap;

    public AssetView(Context context, Asset asset, Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // Injected before anything else, so _executor and _threadUtils are ready by the first
        // attach.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _lifecycle = ContentLifecycleDelegateFactory.createDelegate(this, signalFactory);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an unloaded view starts a render, which keeps an attach in any other state from
        // queueing a second one.
        if (_lifecycle.getReadyState() == ReadyState.UNLOADED) {
            _lifecycle.setReadyState(ReadyState.LOADING);
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = _renderer.render();
                    } catch (Exception e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot render %s (%s)", _asset.uri, _contentType);
                    }
                    // Copied into a final local so that the inner Runnable can capture it.
                    final Bitmap rendered = bitmap;
                    // Handed back to the UI thread, because the view's fields, layout and
                    // invalidation must be used there.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRendered(rendered);
                        }
                    });
                }
            });
        }
    }

    private void onRendered(Bitmap bitmap) {
        // A view detached while it was rendering drops the result.
        if (_lifecycle.getReadyState() == ReadyState.LOADING) {
            _bitmap = bitmap;
            // requestLayout makes onMeasure work out the height from the new bitmap; invalidate
            // makes onDraw draw it.
            requestLayout();
            invalidate();
            // The state is set last, so listeners told of READY_TO_DISPLAY see a view that already
            // holds its bitmap.
            _lifecycle.setReadyState(bitmap == null ? ReadyState.UNLOADED : ReadyState.READY_TO_DISPLAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is dropped, not recycled; the UNLOADED state makes a render that finishes
        // later be ignored and lets the next attach render again.
        _bitmap = null;
        _lifecycle.setReadyState(ReadyState.UNLOADED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no bitmap, or one of zero width that would divide by zero, the default measuring is
        // used.
        if (_bitmap == null || _bitmap.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 600 and a 1000 x 1500 bitmap give 600 * 1500 / 1000 = 900 high;
            // multiplying first keeps integer division from losing precision early.
            setMeasuredDimension(width, width * _bitmap.getHeight() / _bitmap.getWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so it is skipped.
        if (_bitmap != null && !_bitmap.isRecycled()) {
            // A null source rectangle takes the whole bitmap, stretched to the view's current
            // bounds.
            canvas.drawBitmap(_bitmap, null, new Rect(0, 0, getWidth(), getHeight()), _paint);
        }
    }
}
