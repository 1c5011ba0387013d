/*
 * Holds a Context that is set by static injection; the class has no other members.
 */
package com.renvavan.samgukji.an.library.operation;

import android.content.Context;

import javax.inject.Inject;

public class BaseSectionDownload {
    /** Set by the module's static injection. */
    @Inject static Context _context;
}
