/*
 * Routes each gesture through a list of targets gathered on the down event. onDown walks the view
 * tree under the touch, starting from the root given by setRoot, and keeps only the targets whose
 * own onDown returns true. Later callbacks of the same gesture use that list until the next down.
 * Double taps bypass the targets entirely. Flings read the current folio from FolioViewModel and
 * move through NavigationController.
 */
package com.renvavan.samgukji.an.folioview.gesture;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.webview.DpsAbstractWebView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's gestures. A gesture goes first to the gesture listeners of the web views under the
 * finger (visible or not, topmost first); a single tap none of them takes goes to the unhandled
 * listener; a horizontal fling turns to the neighbouring article (index 0 leftmost) unless a
 * target keeps the horizontal motion (allowScroll gives x = 0).
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final NavigationController _navigationController;
    private final FolioViewModel _folioViewModel;
    /**
     * Ordered topmost first, because collectTargets visits children from last to first and adds a
     * web view after its own children.
     */
    private final List<OnGestureListener> _targets = new ArrayList<OnGestureListener>();
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    public FolioViewGestureListener(NavigationController navigationController, FolioViewModel folioViewModel) {
        _navigationController = navigationController;
        _folioViewModel = folioViewModel;
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clearing first keeps the previous gesture's targets from receiving this one.
        _targets.clear();
        if (_root != null) {
            // Raw coordinates are screen coordinates, matching the getLocationOnScreen bounds
            // built in collectTargets.
            collectTargets(_root, (int) e.getRawX(), (int) e.getRawY());
        }
        // Walking backwards lets remove(i) drop a target without shifting entries not yet visited.
        for (int i = _targets.size() - 1; i >= 0; i--) {
            if (!_targets.get(i).onDown(e)) {
                _targets.remove(i);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (OnGestureListener target : _targets) {
            if (target.onSingleTapConfirmed(e)) {
                return true;
            }
        }
        return _unhandledListener != null && _unhandledListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return _unhandledListener != null && _unhandledListener.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return _unhandledListener != null && _unhandledListener.onDoubleTapEvent(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final Folio folio = _folioViewModel.getCurrentFolio();
        // A fling counts only when it is more than twice as fast horizontally as vertically. For
        // example, vx = -3000 with vy = 1000 passes (3000 > 2000), while vx = -1500 with vy = 1000
        // does not.
        if (folio == null || Math.abs(velocityX) <= 2 * Math.abs(velocityY)) {
            return false;
        }
        // Each target receives the delta the previous target left and may shrink it; the first
        // target that reduces x to 0 cancels the page turn.
        OnGestureListener.Vector2D delta = new OnGestureListener.Vector2D((int) -velocityX, 0);
        for (OnGestureListener target : _targets) {
            delta = target.allowScroll(delta);
            if (delta.x == 0) {
                return false;
            }
        }
        // A fling to the left brings in the article on the right.
        _navigationController.goToArticle(folio.getScrollPosition().getFocusIndex() + (velocityX < 0 ? 1 : -1));
        return true;
    }

    private void collectTargets(View view, int x, int y) {
        // GONE views and their whole subtrees are skipped; INVISIBLE ones still count.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        final Rect bounds = new Rect();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // A view that does not contain the point prunes its subtree, so children drawn outside
        // their parent's bounds are never reached.
        if (!bounds.contains(x, y)) {
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            // Later children draw on top, so visiting them from last to first collects the topmost
            // first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                collectTargets(group.getChildAt(i), x, y);
            }
        }
        if (view instanceof DpsAbstractWebView) {
            _targets.add(((DpsAbstractWebView) view).getGestureListener());
        }
    }
}
