/*
 * Injected singleton with no fields or methods beyond its constructor.
 */
package com.renvavan.samgukji.an.image;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapPool {
    @Inject
    public BitmapPool() {
    }
}
