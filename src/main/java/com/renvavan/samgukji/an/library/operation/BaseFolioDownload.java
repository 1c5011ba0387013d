package com.renvavan.samgukji.an.library.operation;

import javax.inject.Inject;

public abstract class BaseFolioDownload<P> extends Operation<P> {
    /** Set by the module's static injection. */
    @Inject static DownloadManager _downloadManager;

    public BaseFolioDownload() {
        super(true);
    }
}
