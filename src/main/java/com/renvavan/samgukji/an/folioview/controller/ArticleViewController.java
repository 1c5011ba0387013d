/*
 * Builds and tears down the views of one article. The constructor sets up the fixed frame,
 * subscribes to the article's changed signal, and tries buildContent at once. If the descriptor is
 * not there yet, a later "descriptor" change retries the build on the UI thread. buildContent runs
 * only once: it creates one content view per tile and one WebOverlayView per overlay, then hands
 * the tile contents to a ContentReadyHandler, whose show and hide callbacks toggle the
 * placeholder. The owner must call destroy to unsubscribe and disable that handler.
 */
package com.renvavan.samgukji.an.folioview.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.content.ContentReadyHandler;
import com.renvavan.samgukji.an.content.IContent;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.foliomodel.Tile;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One article's view: its tiles from top to bottom in a vertical scroll view, its web overlays
 * at their bounds over them. A plain placeholder covers it until the article is parsed and all its
 * tiles are ready to display.
 */
public class ArticleViewController implements ContentReadyHandler.ContentReadyListener {
    private final Context _context;
    private final Article _article;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    /**
     * Root returned by getView: the scroll view with the placeholder stacked over it.
     */
    private final FrameLayout _view;
    /**
     * Holds the tile column and the overlays. Being a FrameLayout inside the ScrollView, it places
     * overlays by margins from its top-left corner and scrolls them with the tiles.
     */
    private final FrameLayout _page;
    private final View _placeholder;
    /**
     * Null until buildContent has run to the end; a non-null value is what marks the content as
     * built.
     */
    private ContentReadyHandler _readyHandler;
    private boolean _destroyed = false;

    /**
     * Rebuilding is posted to the UI thread because it creates views and adds them to the
     * hierarchy.
     */
    private final Signal.Handler<List<PropertyChange<Article>>> _articleChangedHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Article>> changes) {
            for (PropertyChange<Article> change : changes) {
                // Only the descriptor property matters. Several descriptor changes post several
                // runs, and every run after the first build returns early.
                if ("descriptor".equals(change.getPropertyName())) {
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildContent();
                        }
                    });
                }
            }
        }
    };

    public ArticleViewController(Context context, Article article, ContentFactory contentFactory, ThreadUtils threadUtils) {
        _context = context;
        _article = article;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;

        _page = new FrameLayout(context);
        final ScrollView scrollView = new ScrollView(context);
        // WRAP_CONTENT height lets the page grow with its tiles so the ScrollView has something to
        // scroll.
        scrollView.addView(_page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _placeholder = new View(context);
        _placeholder.setBackgroundColor(Color.LTGRAY);
        _view = new FrameLayout(context);
        _view.addView(scrollView);
        // Added after the scroll view, so in the FrameLayout the placeholder draws on top and
        // covers the content until onShowContent hides it.
        _view.addView(_placeholder);

        // Subscribed before the first build attempt, so a descriptor that arrives between the two
        // calls still triggers a build.
        _article.getChangedSignal().add(_articleChangedHandler);
        buildContent();
    }

    public View getView() {
        return _view;
    }

    /** Builds the views once, when the article's descriptor is there. */
    private void buildContent() {
        final ArticleDescriptor descriptor = _article.getDescriptor();
        // _destroyed stops a run posted before destroy; a null descriptor waits for the change
        // signal; an existing _readyHandler means the content is already built.
        if (_destroyed || descriptor == null || _readyHandler != null) {
            return;
        }
        final LinearLayout column = new LinearLayout(_context);
        column.setOrientation(LinearLayout.VERTICAL);
        final List<IContent> contents = new ArrayList<IContent>();
        for (Tile tile : descriptor.tiles) {
            final IContent content = _contentFactory.contentForTile(_article, tile, _context);
            // A tile for which the factory returns null is left out of both the layout and the
            // ready tracking, so it cannot hold up the placeholder.
            if (content != null) {
                contents.add(content);
                // Every IContent from contentForTile must also be a View, or this cast throws
                // ClassCastException.
                column.addView((View) content, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The column is added first so the overlays added after it draw above the tiles.
        _page.addView(column);
        for (WebviewOverlay overlay : descriptor.overlays) {
            // Overlay numbers are used directly as pixels: x=20, y=300, width=400 gives a
            // 400-pixel-wide view 20 pixels from the left and 300 from the top of the page.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlay.width, overlay.height);
            params.leftMargin = overlay.x;
            params.topMargin = overlay.y;
            _page.addView(new WebOverlayView(_context, overlay), params);
        }
        // The handler gets only the tile contents, this listener, and READY_TO_DISPLAY as the
        // target state. Overlays are not passed, so they take no part in hiding the placeholder.
        _readyHandler = new ContentReadyHandler(_article, contents, this, IContentLifecycle.ReadyState.READY_TO_DISPLAY, _threadUtils);
    }

    @Override
    public void onShowContent(Object key) {
        // The key is ignored, since this controller registers with a single handler.
        _placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onHideContent(Object key) {
        _placeholder.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        // Set first, so a buildContent already posted to the UI thread returns without building.
        _destroyed = true;
        _article.getChangedSignal().remove(_articleChangedHandler);
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
        }
    }
}
