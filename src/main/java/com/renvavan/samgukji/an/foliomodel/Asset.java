/*
 * Abstract base whose single public uri field every tile asset subtype shares.
 */
package com.renvavan.samgukji.an.foliomodel;

import android.net.Uri;

/** A file of an article: a relative src resolved against its folder, or a web address. */
public abstract class Asset {
    public Uri uri;
}
