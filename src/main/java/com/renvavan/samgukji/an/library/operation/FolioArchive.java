/*
 * Archives a folio. The operation deletes the folio's files, marks the folio and each of its
 * articles not installed and not viewable, clears its root and volume, persists it and informs the
 * DownloadManager. The folio stays in the library. deleteRecursively is shared with FolioDownload.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;

import java.io.File;

import javax.inject.Inject;

/** Removes a downloaded folio: its files go, it stays in the library, not viewable and not installed. */
public class FolioArchive extends Operation<Void> {
    /** Set by the module's static injection. */
    @Inject static DownloadManager _downloadManager;

    private final Folio _folio;

    public FolioArchive(Folio folio) {
        super(true);
        _folio = folio;
    }

    @Override
    public void doWork() throws Throwable {
        // File.delete reports failure only by returning false, and nothing checks it, so the flags
        // below are reset even if some files remain.
        deleteRecursively(_folio.getRoot());
        _folio.setViewable(_key, false);
        _folio.setInstalled(_key, false);
        for (Article article : _folio.getArticles()) {
            article.setInstalled(_key, false);
        }
        _folio.setRoot(_key, null);
        _folio.setVolumeId(_key, null);
        // Persisted only after every flag and the root are reset, so the stored record matches the
        // archived state.
        _folio.persist();
        _downloadManager.informOfArchive(_folio);
        DpsLog.i(DpsLogCategory.LIBRARY, "Folio %s archived", _folio.getId());
    }

    /**
     * Deletes depth first, because a directory must be empty before it can be deleted. listFiles
     * returns null for a plain file, which ends the recursion. A null root does nothing.
     */
    static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
