/*
 * Runs folio downloads one at a time, the last one handed to monitor going first. monitor pushes a
 * download onto the front of the waiting list, and startNext takes from the front whenever nothing
 * is running. The work-done handler clears the running download and calls startNext again. Every
 * change to the list or to the running download holds the manager's lock.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import java.util.Iterator;
import java.util.LinkedList;

/** Runs downloads one at a time, the newest waiting one first (a stack). */
public class StackDownloadManager implements DownloadManager {
    private final MainApplication _app;
    /** Waiting downloads, the top (next to run) first. */
    private final LinkedList<BaseFolioDownload<?>> _waiting = new LinkedList<BaseFolioDownload<?>>();
    private BaseFolioDownload<?> _running;

    public StackDownloadManager(MainApplication app) {
        _app = app;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final Signal.Handler _doneHandler = new Signal.Handler<Operation<?>>() {
        @Override
        public void onDispatch(Operation<?> download) {
            synchronized (StackDownloadManager.this) {
                if (_running == download) {
                    _running = null;
                }
            }
            startNext();
        }
    };

    @Override
    public synchronized void monitor(BaseFolioDownload<?> download) {
        // Example: A arrives and starts. B, then C, arrive while A runs, so the list is C, B, and
        // C starts once A ends.
        _waiting.addFirst(download);
        startNext();
    }

    @SuppressWarnings("unchecked")
    private synchronized void startNext() {
        if (_running == null && !_waiting.isEmpty()) {
            _running = _waiting.removeFirst();
            _running.getWorkDoneSignal().add(_doneHandler);
            DpsLog.d(DpsLogCategory.LIBRARY, "Starting the download of %s", _running.getFolio().getId());
            _running.start(executor());
        }
    }

    /** Drops the folio's waiting downloads and stops its running one. */
    @Override
    public synchronized void informOfArchive(Folio folio) {
        for (Iterator<BaseFolioDownload<?>> itor = _waiting.iterator(); itor.hasNext(); ) {
            final BaseFolioDownload<?> download = itor.next();
            if (download.getFolio() == folio) {
                itor.remove();
                cancel(download);
            }
        }
        // The running download is only flagged. It stays in _running until its work-done signal
        // fires, and only then does the next download start.
        if (_running != null && _running.getFolio() == folio) {
            _running.cancel();
        }
    }

    /** Cancels every waiting download but the top one; the running one goes on. */
    @Override
    public synchronized void clearDownloadQueueExceptTop() {
        // Example: with D, C, B waiting and D on top, B and then C are cancelled and D stays.
        while (_waiting.size() > 1) {
            cancel(_waiting.removeLast());
        }
    }

    /** A cancelled download is still started, so that it ends at once and leaves its folio. */
    private void cancel(BaseFolioDownload<?> download) {
        download.cancel();
        // This download never gets _doneHandler, so its end doesn't start the next one.
        download.start(executor());
    }

    private BackgroundExecutor executor() {
        return _app.getApplicationGraph().get(BackgroundExecutor.class);
    }
}
