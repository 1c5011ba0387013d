/*
 * Holds the folio's drawer layout and keeps exactly one ArticleViewController alive, for the
 * article at the folio's focus index. A scrollPosition change on the folio, posted to the UI
 * thread, destroys the current article controller and builds one for the new index. The table of
 * contents closes the drawer through a callback. onDestroy unsubscribes and destroys the article
 * controller, and a flag stops any rebuild still queued.
 */
package com.renvavan.samgukji.an.folioview.controller;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector;
import com.renvavan.samgukji.an.folioview.toc.TocListView;
import com.renvavan.samgukji.an.folioview.view.FolioDrawerLayout;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.model.ScrollPosition;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.util.List;

/**
 * The folio's view: the current article (the folio's ScrollPosition) in the content area and the
 * table of contents as the left drawer. A folio not yet read starts at its first article in
 * reading order (the last index when right-bound).
 */
public class FolioViewController {
    private final FolioActivity _activity;
    private final Folio _folio;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    /**
     * Content area of the drawer, emptied and refilled on each article change.
     */
    private final FrameLayout _articleFrame;
    private final FolioDrawerLayout _view;
    /**
     * Null when the focus index falls outside the article list, or after onDestroy.
     */
    private ArticleViewController _articleController;
    private boolean _destroyed = false;

    private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Folio>> changes) {
            for (PropertyChange<Folio> change : changes) {
                // Only scroll position changes rebuild the article view; other folio properties
                // are ignored.
                if ("scrollPosition".equals(change.getPropertyName())) {
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCurrentArticle();
                        }
                    });
                }
            }
        }
    };

    public FolioViewController(FolioActivity activity, Folio folio, ContentFactory contentFactory,
            NavigationController navigationController, FolioViewGestureDetector gestureDetector, ThreadUtils threadUtils) {
        _activity = activity;
        _folio = folio;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;
        _articleFrame = new FrameLayout(activity);
        // The Runnable reads _view only when it runs, after the constructor has assigned it below.
        final TocListView toc = new TocListView(activity, folio, navigationController, new Runnable() {
            @Override
            public void run() {
                _view.closeDrawer(Gravity.LEFT);
            }
        });
        _view = new FolioDrawerLayout(activity, _articleFrame, toc, gestureDetector);

        // Only a folio still at BEGINNING is moved, so a saved reading position is kept. A
        // right-bound folio of 12 articles starts at index 11 and a left-bound one at 0; with no
        // articles a right-bound folio gets -1, which shows nothing.
        if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
            folio.setScrollPosition(new ScrollPosition(folio.isRightBinding() ? folio.getArticles().size() - 1 : 0));
        }
        // Added after setScrollPosition, so that change does not post a second showCurrentArticle
        // on top of the direct call below.
        folio.getChangedSignal().add(_folioChangedHandler);
        showCurrentArticle();
    }

    public FolioDrawerLayout getView() {
        return _view;
    }

    /**
     * Runs on every scrollPosition change, so moving to the same index still rebuilds the article
     * view from scratch.
     */
    private void showCurrentArticle() {
        if (_destroyed) {
            return;
        }
        final int index = _folio.getScrollPosition().getFocusIndex();
        final List<Article> articles = _folio.getArticles();
        // The old controller is destroyed before its views are removed, which unsubscribes it from
        // its article and stops any build it has queued.
        if (_articleController != null) {
            _articleController.destroy();
            _articleController = null;
            _articleFrame.removeAllViews();
        }
        // An index outside 0 to size-1 leaves the frame empty rather than throwing.
        if (index >= 0 && index < articles.size()) {
            _articleController = new ArticleViewController(_activity, articles.get(index), _contentFactory, _threadUtils);
            _articleFrame.addView(_articleController.getView());
        }
    }

    public void onDestroy() {
        // Set first, so a showCurrentArticle already posted to the UI thread does nothing.
        _destroyed = true;
        _folio.getChangedSignal().remove(_folioChangedHandler);
        // Destroying the article controller also removes its subscription to its article's changed
        // signal.
        if (_articleController != null) {
            _articleController.destroy();
            _articleController = null;
        }
    }
}
