package com.renvavan.samgukji.an.library.operation;

public class FolioDownloadProgress extends DownloadProgress {
    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}
