/*
 * Carries the total and downloaded byte counts of one folio download, built afresh for each
 * update.
 */
package com.renvavan.samgukji.an.library.operation;

/** The byte counts of a folio's download. */
public class FolioDownloadProgress extends DownloadProgress {
    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }

    /**
     * Package-private; the download loop uses it to report each chunk's running total.
     */
    FolioDownloadProgress(long totalBytes, long bytesDownloaded) {
        super(totalBytes);
        setBytesDownloaded(bytesDownloaded);
    }
}
