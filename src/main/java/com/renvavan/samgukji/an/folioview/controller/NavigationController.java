/*
 * Keeps the folio being read and a stack of article indices to return to. It turns navigation
 * requests into ScrollPosition changes on that folio, or into activity starts. handleNavToUri
 * pushes the current focus index before moving and dispatches one signal; goToLastSavedPosition
 * pops that index and dispatches the other. The article methods do nothing until setCurrentFolio
 * has given them a folio. Every activity start goes through one helper, which prefers the
 * foreground activity and logs when no activity can handle the intent.
 */
package com.renvavan.samgukji.an.folioview.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.WebViewActivity;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.ScrollPosition;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.UriUtils;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles (the current one is the folio's ScrollPosition) and out of
 * it. navto://&lt;article id&gt;[#anchor] saves the current position first, so Back can return to it;
 * goto://library opens the library and goto://&lt;folio id&gt; another folio of the library.
 */
@Singleton
public class NavigationController {
    private final Context _context;
    private final LibraryModel _libraryModel;
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    /**
     * Used as a stack: only handleNavToUri pushes, goToLastSavedPosition pops the most recent
     * index, and setCurrentFolio empties it.
     */
    private final Deque<Integer> _savedPositions = new ArrayDeque<Integer>();
    /**
     * Read without the lock by goToArticle and handleNavToUri, which copy it to a local first so a
     * concurrent setCurrentFolio cannot change it partway through.
     */
    private Folio _folio;

    @Inject
    public NavigationController(Context context, LibraryModel libraryModel, SignalFactory signalFactory) {
        _context = context;
        _libraryModel = libraryModel;
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    /** A new folio starts with no saved positions. */
    public synchronized void setCurrentFolio(Folio folio) {
        _folio = folio;
        _savedPositions.clear();
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    public synchronized boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    /** Shows the article at the index (0 leftmost); an index outside the folio is ignored. */
    public void goToArticle(int index) {
        final Folio folio = _folio;
        // The index must lie in [0, size) and differ from the focused one. For example, with 5
        // articles and focus 2, indices 5, -1 and 2 change nothing, while 3 sets a new
        // ScrollPosition.
        if (folio != null && index >= 0 && index < folio.getArticles().size()
                && index != folio.getScrollPosition().getFocusIndex()) {
            folio.setScrollPosition(new ScrollPosition(index));
        }
    }

    public void goToLastSavedPosition() {
        final Folio folio;
        final int index;
        // Only the pop runs under the lock; the scroll change and the signal run after it is
        // released, so listeners do not run while this object is locked.
        synchronized (this) {
            if (_folio == null || _savedPositions.isEmpty()) {
                return;
            }
            folio = _folio;
            index = _savedPositions.pop();
        }
        folio.setScrollPosition(new ScrollPosition(index));
        _navigatedBackSignal.dispatch(null);
    }

    public void gotoLibrary() {
        // CLEAR_TOP finishes any activities above an existing library activity in the task instead
        // of stacking a new one.
        startActivity(new Intent(_context, LibraryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void handleNavToUri(Uri uri) {
        final Folio folio = _folio;
        // The URI's authority is the article id in the parts map; with no folio or an unknown id,
        // nothing moves and no position is saved.
        final Article target = folio == null ? null : folio.getPartsMap().get(uri.getAuthority());
        if (target == null) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "navto: no article for %s", uri);
            return;
        }
        // getFragment gives null when the URI has no #anchor, so that null is what the article
        // receives.
        target.setNamedAnchor(uri.getFragment());
        synchronized (this) {
            _savedPositions.push(folio.getScrollPosition().getFocusIndex());
        }
        // Unlike goToArticle, this path does not skip the current article, so a navto to the
        // article already shown still pushes its index and sets a new ScrollPosition.
        folio.setScrollPosition(new ScrollPosition(folio.getArticles().indexOf(target)));
        _newPositionSavedSignal.dispatch(null);
    }

    public void handleGoToUri(Uri uri) {
        final String target = uri.getAuthority();
        if ("library".equalsIgnoreCase(target)) {
            gotoLibrary();
            return;
        }
        // A missing authority, a folio not in the library, or a folio that is not viewable all end
        // in the warning below.
        final Folio folio = target == null ? null : _libraryModel.getFolios().get(target);
        if (folio != null && folio.isViewable()) {
            // SINGLE_TOP reuses a FolioActivity already at the top of the stack instead of
            // stacking another; the folioId extra carries the authority.
            startActivity(new Intent(_context, FolioActivity.class).putExtra("folioId", target)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "goto: no viewable folio for %s", uri);
        }
    }

    /** In-app, http and file addresses open in the in-app browser; others go to the system. */
    public void handleUri(Uri uri, boolean inApp) {
        if (inApp && (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri))) {
            startActivity(new Intent(_context, WebViewActivity.class).setData(uri));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void startActivity(Intent intent) {
        // Starting from the foreground activity keeps the new screen in its task. Without one, the
        // Context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
        // from a non-activity Context.
        final Activity activity = MainApplication.getCurrentActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                _context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "No activity for %s", intent);
        }
    }
}
