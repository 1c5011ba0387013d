/*
 * Receives touch events from page scripts and answers whether a drag may scroll the content.
 */
package com.renvavan.samgukji.an.webview;

public interface JavascriptEventHandler {
    void onJSEvent(String eventType, int x, int y, int screenHeight, int screenWidth, boolean isHorizontalPage);

    boolean canScroll(int x, int y, int dx, int dy);
}
