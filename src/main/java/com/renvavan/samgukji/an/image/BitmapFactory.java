package com.renvavan.samgukji.an.image;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapFactory {
    /** Set by the module's static injection. */
    @Inject static Context _context;

    @Inject
    public BitmapFactory() {
    }

    public void releaseResources(boolean all) {
        throw new UnsupportedOperationException();
    }
}
