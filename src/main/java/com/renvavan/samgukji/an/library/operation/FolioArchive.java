package com.renvavan.samgukji.an.library.operation;

import javax.inject.Inject;

public class FolioArchive extends Operation<Void> {
    /** Set by the module's static injection. */
    @Inject static DownloadManager _downloadManager;

    public FolioArchive() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }
}
