/*
 * Plain data filled by FolioXmlReader from an overlay element. ArticleViewController uses x and y
 * as margins and width and height as the view size.
 */
package com.renvavan.samgukji.an.foliomodel;

import android.net.Uri;

/** A web view placed over an article at its bounds (in the article's pixels). */
public class WebviewOverlay {
    public String id;
    public Uri uri;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean autoload;
}
