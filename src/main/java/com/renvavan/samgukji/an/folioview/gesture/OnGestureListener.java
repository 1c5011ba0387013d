/*
 * Lets a view take part in the reader's gestures. onDown decides whether it stays a target,
 * onSingleTapConfirmed whether it consumes a tap, and allowScroll how much of a proposed scroll it
 * leaves to the reader.
 */
package com.renvavan.samgukji.an.folioview.gesture;

import android.view.MotionEvent;

public interface OnGestureListener {
    boolean onDown(MotionEvent event);

    boolean onSingleTapConfirmed(MotionEvent event);

    Vector2D allowScroll(Vector2D scrollDelta);

    /**
     * Returning false from onDown drops this listener from the targets at once; allowScroll passes
     * the delta through unchanged.
     */
    class SimpleOnGestureListener implements OnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public Vector2D allowScroll(Vector2D scrollDelta) {
            return scrollDelta;
        }
    }

    /**
     * Mutable, so a target may change and return the very instance it received.
     */
    class Vector2D {
        public int x;
        public int y;

        public Vector2D(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
