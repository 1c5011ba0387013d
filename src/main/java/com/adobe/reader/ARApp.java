package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
    /** Set by the module's static injection. */
    @Inject static Context _context;
}
