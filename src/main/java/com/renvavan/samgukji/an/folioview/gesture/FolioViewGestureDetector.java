package com.renvavan.samgukji.an.folioview.gesture;

import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector {
    @Inject
    public FolioViewGestureDetector() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        throw new UnsupportedOperationException();
    }
}
