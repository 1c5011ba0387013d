/*
 * AssetView calls render on its background executor and treats a thrown exception as a failed
 * render.
 */
package com.renvavan.samgukji.an.content;

import android.graphics.Bitmap;

/** Draws one asset into a bitmap. */
public interface Renderer {
    Bitmap render() throws Exception;
}
