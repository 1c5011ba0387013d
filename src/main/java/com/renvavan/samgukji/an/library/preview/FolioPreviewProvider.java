/*
 * Loads folio cover images into ImageViews through the ImageLoader, limited by a priority queue.
 * displayPreview tags the view with a Request and queues it. loadNext polls the queue while fewer
 * than MAX_LOADS loads run, skipping requests whose view now carries a newer tag. Each load's
 * listener calls finished, which frees a slot and polls again.
 */
package com.renvavan.samgukji.an.library.preview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.model.Folio;

import java.util.PriorityQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows folio covers (their cover URL) through the module's ImageLoader. Requests wait in
 * PreviewLoadPriority order and at most MAX_LOADS load at once; a view's newer request (kept as
 * its tag) replaces its older one. Called on the main thread only.
 */
@Singleton
public class FolioPreviewProvider {
    /**
     * Example: with three covers requested at once, two load and the third waits for the first
     * callback.
     */
    static final int MAX_LOADS = 2;

    private final ImageLoader _imageLoader;
    private final PriorityQueue<Request> _pending = new PriorityQueue<Request>();
    private int _loading = 0;

    @Inject
    public FolioPreviewProvider(ImageLoader imageLoader) {
        _imageLoader = imageLoader;
    }

    /** Clears the view and queues the folio's cover for it; a null folio or cover leaves it empty. */
    public void displayPreview(Folio folio, ImageView view, PreviewLoadPriority priority) {
        String url = folio == null ? null : folio.getCoverUrl();
        Request current = (Request) view.getTag();
        // A view already tagged with a request for the same URL keeps that request, queued or
        // loaded, so binding it again doesn't restart the load.
        if (current != null && url != null && url.equals(current._url)) {
            return;
        }
        // Otherwise any display on the view is cancelled and the view is emptied before the new
        // request, so the old cover isn't left showing for the new folio.
        _imageLoader.cancelDisplayTask(view);
        view.setImageDrawable(null);
        view.setTag(null);
        if (url == null) {
            return;
        }
        Request request = new Request(url, view, priority);
        view.setTag(request);
        _pending.add(request);
        loadNext();
    }

    private void loadNext() {
        while (_loading < MAX_LOADS && !_pending.isEmpty()) {
            final Request request = _pending.poll();
            // A view retagged since this request was queued has a newer request; the stale one is
            // dropped without taking a slot.
            if (request._view.getTag() != request) {
                continue;
            }
            _loading++;
            DpsLog.v(DpsLogCategory.LIBRARY, "Loading cover %s (%s)", request._url, request._priority);
            // Each of the three outcomes (complete, failed, cancelled) calls finished, so the slot
            // is freed whichever way the load ends.
            _imageLoader.displayImage(request._url, request._view, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    finished();
                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason reason) {
                    DpsLog.w(DpsLogCategory.LIBRARY, reason.getCause(), "Cover %s not loaded", uri);
                    finished();
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {
                    finished();
                }
            });
        }
    }

    private void finished() {
        _loading--;
        loadNext();
    }

    private static class Request implements Comparable<Request> {
        final String _url;
        final ImageView _view;
        final PreviewLoadPriority _priority;

        Request(String url, ImageView view, PreviewLoadPriority priority) {
            _url = url;
            _view = view;
            _priority = priority;
        }

        @Override
        public int compareTo(Request other) {
            // PriorityQueue polls the smallest element, so PreviewLoadPriority's ordering decides
            // which request runs first; requests with equal priorities come out in no set order.
            return _priority.compareTo(other._priority);
        }
    }
}
