package com.renvavan.samgukji.an.content;

import android.content.Context;
import android.view.View;

import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.foliomodel.Asset;
import com.renvavan.samgukji.an.signal.SignalFactory;

public class AssetView extends View implements IContent {
    public AssetView(Context context, Asset asset, Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        throw new UnsupportedOperationException();
    }
}
