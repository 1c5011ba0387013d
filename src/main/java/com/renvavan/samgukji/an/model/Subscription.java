/*
 * Gives this class one shared, static Android Context, the same for every instance.
 */
package com.renvavan.samgukji.an.model;

import android.content.Context;

import javax.inject.Inject;

public class Subscription {
    /** Set by the module's static injection. */
    @Inject static Context _context;
}
