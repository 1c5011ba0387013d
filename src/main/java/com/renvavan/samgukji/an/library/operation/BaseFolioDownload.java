/*
 * Base of operations that download a folio. It holds the folio being downloaded and a
 * DownloadManager set by static injection. The folio is fixed at construction and typed progress
 * is left to subclasses.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.model.Folio;

import javax.inject.Inject;

/** A download of (part of) one folio; the DownloadManager runs it. */
public abstract class BaseFolioDownload<P> extends Operation<P> {
    /** Set by the module's static injection. */
    @Inject static DownloadManager _downloadManager;

    private final Folio _folio;

    public BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
    }

    public Folio getFolio() {
        return _folio;
    }
}
