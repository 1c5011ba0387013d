package com.renvavan.samgukji.an.library.operation;

public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }
}
