/*
 * Decides what a tap or long press on a library cover does to its folio. A viewable folio opens in
 * FolioActivity. A downloadable one gets a new download created by the OperationFactory and handed
 * to the DownloadManager. A long press archives a viewable, idle folio on the background executor.
 * isDownloadable is also what CoverView uses to pick its state text.
 */
package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.content.Intent;

import com.google.common.base.Strings;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.library.operation.DownloadManager;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/** What a tap or a long press on a library cover does to its folio. */
@Singleton
public class FolioOpenController {
    @Inject OperationFactory _operationFactory;
    @Inject DownloadManager _downloadManager;
    @Inject BackgroundExecutor _executor;

    /** Not viewable, idle, and free or entitled. */
    public boolean isDownloadable(Folio folio) {
        // Any running operation blocks a download. A null or empty entitlement type does not count
        // as entitled, so a non-free folio needs a non-empty one.
        return !folio.isViewable() && folio.getCurrentStateChangingOperation() == null
                && (folio.isFree() || !Strings.isNullOrEmpty(folio.getEntitlementType()));
    }

    /** A tap: a viewable folio opens in the reader, a downloadable one starts its download. */
    public void open(Activity activity, Folio folio) {
        if (folio.isViewable()) {
            DpsLog.d(DpsLogCategory.LIBRARY, "Opening folio %s", folio.getId());
            // The reader learns which folio to open only from the "folioId" extra.
            activity.startActivity(new Intent(activity, FolioActivity.class).putExtra("folioId", folio.getId()));
        } else if (isDownloadable(folio)) {
            DpsLog.d(DpsLogCategory.LIBRARY, "Downloading folio %s", folio.getId());
            // A non-viewable folio that is not downloadable, for example one that is already
            // downloading, is ignored.
            _downloadManager.monitor(_operationFactory.createFolioDownload(folio));
        }
    }

    /** A long press: an idle downloaded folio is archived. Returns whether it was. */
    public boolean archive(Folio folio) {
        // Returning false tells CoverView to leave the long press unconsumed.
        if (!folio.isViewable() || folio.getCurrentStateChangingOperation() != null) {
            return false;
        }
        DpsLog.d(DpsLogCategory.LIBRARY, "Archiving folio %s", folio.getId());
        // Returns true as soon as the archive is started; the archive itself runs on the
        // background executor.
        _operationFactory.createFolioArchive(folio).start(_executor);
        return true;
    }
}
