package com.renvavan.samgukji.an.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.signal.SignalFactory;

public class CrossfadeView extends FrameLayout implements IContent {
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground,
            AssetView viewport, SignalFactory signalFactory, int fadeDurationMs) {
        super(context);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        throw new UnsupportedOperationException();
    }
}
