/*
 * Holds a Context in a static field filled by injection; instances carry no state of their own.
 */
package com.renvavan.samgukji.an.folioview.controller;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
    /** Set by the module's static injection. */
    @Inject static Context _context;

    @Inject
    public FolioViewUtils() {
    }
}
