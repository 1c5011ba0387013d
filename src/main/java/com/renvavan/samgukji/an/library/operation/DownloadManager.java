package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.model.Folio;

/**
 * Coordinates the folio downloads.
 */
public interface DownloadManager {
    
    /** 
     * Adds a download to the download manager.
     * @param download download to be added
     */
    void monitor(BaseFolioDownload<?> download);
    
    /** Informs the manager that a folio has been archived. */
    void informOfArchive(Folio folio);
    
    void clearDownloadQueueExceptTop();

}
