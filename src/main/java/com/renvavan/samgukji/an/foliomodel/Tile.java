/*
 * FolioXmlReader always sets content; browseThumbnail stays null when no thumbnail attribute is
 * given.
 */
package com.renvavan.samgukji.an.foliomodel;

/** One part of an article's content, with an optional thumbnail shown while it loads. */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
