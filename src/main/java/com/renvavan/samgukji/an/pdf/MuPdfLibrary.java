package com.renvavan.samgukji.an.pdf;

import android.content.Context;

import javax.inject.Inject;

public class MuPdfLibrary {
    /** Set by the module's static injection. */
    @Inject static Context _context;
}
