package com.renvavan.samgukji.an.content;

import android.content.Context;

import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;

public class HtmlAssetView extends DpsAbstractWebView implements IContent {
    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
            boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean loadContent() {
        throw new UnsupportedOperationException();
    }
}
