/*
 * Lets containers read a view's readiness through its lifecycle delegate, as CrossfadeView does
 * for its layers.
 */
package com.renvavan.samgukji.an.content;

import com.renvavan.samgukji.an.content.delegates.IContentLifecycle;

/** A view of one piece of article content that reports how ready it is. */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
