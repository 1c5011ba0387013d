/*
 * Records which side owns the current touch from the events the page posts, and answers scroll
 * questions from that state.
 */
package com.renvavan.samgukji.an.webview;

/**
 * Turns the touch events the bridge script reports into the GestureTarget of the current gesture:
 * a touch on an element that scrolls sideways belongs to the web view, any other to the central
 * content; the target is unknown again once the touch ends.
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
    /**
     * Written from whichever thread delivers bridge calls and read from others; volatile makes
     * each new target visible to readers.
     */
    private volatile GestureTarget _gestureTarget = GestureTarget.UNKNOWN;

    @Override
    public void onJSEvent(String eventType, int x, int y, int screenHeight, int screenWidth, boolean isHorizontalPage) {
        if ("touchstart".equals(eventType)) {
            // Only the isHorizontalPage flag decides; the coordinates and screen size are not
            // used.
            _gestureTarget = isHorizontalPage ? GestureTarget.WEBVIEW : GestureTarget.CENTRAL;
        } else if ("touchend".equals(eventType) || "touchcancel".equals(eventType)) {
            // Any other event type, such as touchmove, leaves the target unchanged.
            _gestureTarget = GestureTarget.UNKNOWN;
        }
    }

    /** Vertical moves always scroll the page; sideways ones only when the gesture is the web view's. */
    @Override
    public boolean canScroll(int x, int y, int dx, int dy) {
        // A tie counts as vertical: dx 10, dy 10 scrolls, while dx 30, dy 10 scrolls only when the
        // target is WEBVIEW.
        return Math.abs(dx) <= Math.abs(dy) || _gestureTarget == GestureTarget.WEBVIEW;
    }

    public GestureTarget getGestureTarget() {
        return _gestureTarget;
    }
}
