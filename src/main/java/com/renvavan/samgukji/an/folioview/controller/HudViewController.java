/*
 * Shows and hides the action bar over the reader and keeps the window's full-screen flag in step
 * with it. showHud clears the flag, shows the bar and arms a hide timer on the main looper.
 * hideHud, whether called directly or by that timer, cancels any pending hide before hiding. A new
 * startHudTimer call replaces any pending hide.
 */
package com.renvavan.samgukji.an.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.renvavan.samgukji.an.model.Folio;

/**
 * The HUD is the action bar, laid over the content, titled with the folio's title. While it is
 * hidden the window is full screen; once shown it hides itself after a few seconds.
 */
public class HudViewController {
    private static final int HUD_TIMEOUT_MS = 4000;

    private final Activity _activity;
    private final ActionBar _actionBar;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final Runnable _hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };

    public HudViewController(Activity activity, Folio folio) {
        _activity = activity;
        // Android only accepts requestFeature before the activity's content is set, so this
        // controller must be built before setContentView runs.
        _activity.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        _actionBar = activity.getActionBar();
        if (_actionBar != null) {
            final String title = folio.getMagazineTitle();
            // A folio without a magazine title shows its id instead.
            _actionBar.setTitle(title == null ? folio.getId() : title);
            _actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideHud() {
        // Dropping a pending hide means an earlier timer cannot fire again after a direct hide.
        _handler.removeCallbacks(_hideRunnable);
        if (_actionBar != null) {
            _actionBar.hide();
        }
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showHud() {
        _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (_actionBar != null) {
            _actionBar.show();
        }
        startHudTimer();
    }

    public boolean hudIsVisible() {
        return _actionBar != null && _actionBar.isShowing();
    }

    public void startHudTimer() {
        // Removing first leaves at most one pending hide, so each call restarts the full 4000 ms
        // countdown rather than adding a second timer.
        _handler.removeCallbacks(_hideRunnable);
        _handler.postDelayed(_hideRunnable, HUD_TIMEOUT_MS);
    }
}
