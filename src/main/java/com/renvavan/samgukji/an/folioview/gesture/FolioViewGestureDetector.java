/*
 * Wraps one Android GestureDetector bound to the singleton FolioViewGestureListener; callers pass
 * it touch events and get back whether they were consumed.
 */
package com.renvavan.samgukji.an.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Feeds the reader's touch events to the FolioViewGestureListener. */
@Singleton
public class FolioViewGestureDetector {
    private final GestureDetector _detector;

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        // The main-looper handler makes the detector's delayed callbacks, such as single-tap
        // confirmation, run on the main thread whichever thread builds this object.
        _detector = new GestureDetector(context, listener, new Handler(Looper.getMainLooper()));
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}
