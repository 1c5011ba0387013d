/*
 * Lets any overlay view hand back the WebviewOverlay data it was built from.
 */
package com.renvavan.samgukji.an.content.overlays;

import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;

public interface IOverlayView {
    WebviewOverlay getData();
}
