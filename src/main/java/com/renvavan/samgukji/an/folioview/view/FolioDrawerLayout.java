/*
 * Keeps an open flag as the drawer's state: openDrawer and closeDrawer change it at once and
 * animate the drawer's translation, and the touch methods read it. Only LEFT or START gravity is
 * accepted; any other gravity is ignored.
 */
package com.renvavan.samgukji.an.folioview.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector;

/**
 * The reader's root: the content fills it and the drawer (the table of contents) slides in from
 * the left over it. A touch beside the open drawer closes it. While the drawer is closed, every
 * touch a child takes is also given to the gesture detector (the activity gets the others).
 */
public class FolioDrawerLayout extends FrameLayout {
    private final View _drawer;
    private final int _drawerWidth;
    private final FolioViewGestureDetector _gestureDetector;
    private boolean _open = false;

    public FolioDrawerLayout(Context context, View content, View drawer, FolioViewGestureDetector gestureDetector) {
        super(context);
        _drawer = drawer;
        _gestureDetector = gestureDetector;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The drawer takes 80% of the screen width, capped at 320 dp. For example, 1080 px at
        // density 3 gives min(864, 960) = 864 px, and 1440 px at density 2 gives min(1152, 640) =
        // 640 px.
        _drawerWidth = (int) Math.min(metrics.widthPixels * 0.8f, 320 * metrics.density);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the content, so it draws on top and is offered touches first.
        addView(drawer, new LayoutParams(_drawerWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        // A GONE drawer is neither laid out nor touched until openDrawer shows it.
        drawer.setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        return isLeft(gravity) && _open;
    }

    public void openDrawer(int gravity) {
        if (isLeft(gravity) && !_open) {
            _open = true;
            // Cancelling a running close animation lets the slide restart from fully off-screen
            // rather than from wherever that animation had reached.
            _drawer.animate().cancel();
            _drawer.setTranslationX(-_drawerWidth);
            _drawer.setVisibility(VISIBLE);
            _drawer.animate().translationX(0);
        }
    }

    public void closeDrawer(int gravity) {
        if (isLeft(gravity) && _open) {
            _open = false;
            _drawer.animate().translationX(-_drawerWidth).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The drawer may have been reopened before the slide-out ended; without this
                    // check the end action would hide an open drawer.
                    if (!_open) {
                        _drawer.setVisibility(GONE);
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Captured before dispatch, because a touch that closes the drawer clears the flag during
        // dispatch; that touch must not reach the detector.
        final boolean drawerWasOpen = _open;
        final boolean handled = super.dispatchTouchEvent(event);
        // Unhandled events are not given to the detector; returning false passes them back to the
        // activity.
        if (handled && !drawerWasOpen) {
            _gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While open, touches to the right of the drawer (x is relative to this layout) are
        // intercepted so the content underneath never sees them; touches on the drawer pass
        // through.
        return (_open && event.getX() > _drawerWidth) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While open, every event reaching here is consumed, and the drawer closes when the finger
        // lifts.
        if (_open) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeDrawer(Gravity.LEFT);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isLeft(int gravity) {
        return gravity == Gravity.LEFT || gravity == Gravity.START;
    }
}
