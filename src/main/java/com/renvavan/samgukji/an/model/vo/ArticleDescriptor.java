/*
 * Holds a parsed article manifest in public fields; both lists are final and created empty, so
 * callers fill them in place rather than replacing them.
 */
package com.renvavan.samgukji.an.model.vo;

import com.renvavan.samgukji.an.foliomodel.Tile;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;

import java.util.ArrayList;
import java.util.List;

/** A parsed article manifest: tiles from top to bottom and the web overlays. */
public class ArticleDescriptor {
    public boolean trusted;
    public final List<Tile> tiles = new ArrayList<Tile>();
    public final List<WebviewOverlay> overlays = new ArrayList<WebviewOverlay>();
}
