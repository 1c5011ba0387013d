package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.model.Folio;

public class StackDownloadManager implements DownloadManager {
    private final MainApplication _app;

    public StackDownloadManager(MainApplication app) {
        _app = app;
    }

    @Override
    public void monitor(BaseFolioDownload<?> download) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void informOfArchive(Folio folio) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearDownloadQueueExceptTop() {
        throw new UnsupportedOperationException();
    }
}
