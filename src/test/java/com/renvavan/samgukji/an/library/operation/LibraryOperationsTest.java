/*
 * Runs library operations end to end against the publisher server that ServerTest starts: library
 * update, folio download, archive, and the download manager's queue. Operations are either started
 * on the app's BackgroundExecutor or handed to the download manager held by BaseFolioDownload. The
 * waiting helper drains the main looper while it polls, so results delivered to the main thread
 * arrive. The Gate download blocks until its latch opens and logs when it runs, which lets the
 * stack test see both the run order and that only one download runs at a time.
 */
package com.renvavan.samgukji.an.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.ServerTest;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.stubs.PublisherServer;
import com.renvavan.samgukji.an.utils.ModificationKey;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Library update, downloads, the download stack and archiving, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryOperationsTest extends ServerTest {
    static ObjectGraph graph() {
        return MainApplication.getApplication().getApplicationGraph();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds in all. It drains the main
     * looper before each check and once more before the final assertion, so main-thread work
     * posted by the last step runs before the condition is judged.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                break;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    /**
     * Starts the operation on the background executor and waits until it reports done. It returns
     * the operation so the caller can inspect getThrowable.
     */
    static <T extends Operation<?>> T run(T operation) throws InterruptedException {
        operation.start(graph().get(BackgroundExecutor.class));
        waitFor(operation::isDone);
        return operation;
    }

    /** Runs a library update and returns the library's folios. */
    public static LibraryModel updatedLibrary() throws InterruptedException {
        // The update must end without a throwable, and the returned LibraryModel is the graph
        // instance the update filled.
        assertNull(run(graph().get(OperationFactory.class).createLibraryUpdate()).getThrowable());
        return graph().get(LibraryModel.class);
    }

    public static List<String> ids(List<Folio> folios) {
        final List<String> ids = new ArrayList<String>();
        for (Folio folio : folios) {
            ids.add(folio.getId());
        }
        return ids;
    }

    private static FolioDownload download(Folio folio) throws InterruptedException {
        final FolioDownload download = graph().get(OperationFactory.class).createFolioDownload(folio);
        // Uses the download manager held statically by BaseFolioDownload, the same one the stack
        // test drives.
        BaseFolioDownload._downloadManager.monitor(download);
        waitFor(download::isDone);
        return download;
    }

    @Test
    public void updateAddsUpdatesAndKeepsFolios() throws Exception {
        final LibraryViewModel viewModel = graph().get(LibraryViewModel.class);
        final LibraryModel library = graph().get(LibraryModel.class);
        // A folio already known locally, with old library data and downloaded state, checks that
        // the update keeps the instance and its state.
        final Folio known = new Folio("sample-left");
        known.setLibraryData("old", "Old title", "1", null, null, true, null, null);
        final ModificationKey key = known.acquireKey(null, false);
        // The key is what allows installed and viewable to be set, and both are set to true here.
        known.setInstalled(key, true);
        known.setViewable(key, true);
        library.getFolios().put("sample-left", known);

        updatedLibrary();

        // The catalog holds three folios: sample-left, sample-priced and sample-right.
        assertEquals(3, library.getFolios().size());
        // This identity check shows the update refreshed the existing object instead of replacing
        // it.
        assertTrue(library.getFolios().get("sample-left") == known);
        assertEquals("Riverside Monthly", known.getMagazineTitle());
        assertTrue("downloaded state kept", known.isViewable() && known.isInstalled());
        assertEquals("$2.99", library.getFolios().get("sample-priced").getPrice());
        // The view model refreshes when the update ends: free and priced folios, not the entitled-only one.
        waitFor(() -> viewModel.getDisplayableFolios() != null);
        assertEquals(Arrays.asList("sample-priced", "sample-left"), ids(viewModel.getDisplayableFolios()));
    }

    @Test
    public void aRefreshThatCopiedTheModelBeforeTheUpdateCannotOverwriteTheNewerList() throws Exception {
        final LibraryViewModel viewModel = graph().get(LibraryViewModel.class);
        final LibraryModel library = updatedLibrary();
        final List<String> full = Arrays.asList("sample-priced", "sample-left");
        waitFor(() -> viewModel.getDisplayableFolios() != null && full.equals(ids(viewModel.getDisplayableFolios())));
        // A copy of the full catalog, put back later while the early pass still holds its copy of
        // the stale model.
        final Map<String, Folio> catalog = library.getFolios().clone();
        final Folio stale = new Folio("stale");
        library.getFolios().clear();
        library.getFolios().put("stale", stale);
        // Two refresh passes on their own threads. early starts while the model holds only the
        // stale folio, and done starts after the catalog is back.
        final Thread early = new Thread(viewModel::updateDisplayableFolios);
        final Thread done = new Thread(viewModel::updateDisplayableFolios);
        // The test relies on a refresh locking each folio it reads. Holding the stale folio's
        // monitor makes early block there, which shows as the BLOCKED state.
        synchronized (stale) {
            // The early pass holds its copy of the model and waits on the stale folio.
            early.start();
            waitFor(() -> early.getState() == Thread.State.BLOCKED);
            library.getFolios().remove("stale");
            library.getFolios().putAll(catalog);
            done.start();
            // done never touches the stale folio, so it may finish before the lock is released or
            // block on it, and either state is accepted.
            waitFor(() -> done.getState() == Thread.State.BLOCKED || done.getState() == Thread.State.TERMINATED);
        }
        early.join();
        done.join();
        // Although early finishes after done, the newer full list stays.
        assertEquals(full, ids(viewModel.getDisplayableFolios()));
    }

    @Test
    public void unreachableServerLeavesLibraryAsItWas() throws Exception {
        // Stopping the server makes the update fail, and the finally block starts a new server so
        // the following tests have one.
        _server.stop();
        try {
            final LibraryModel library = graph().get(LibraryModel.class);
            library.getFolios().put("sample-left", new Folio("sample-left"));
            // The clone is a snapshot to compare after the failed update, showing that no folio
            // was added, removed or replaced.
            final Object before = library.getFolios().clone();
            assertTrue(run(graph().get(OperationFactory.class).createLibraryUpdate()).getThrowable() != null);
            assertEquals(before, library.getFolios().clone());
            // The existing folio keeps its null title, since no catalog data was applied.
            assertNull(library.getFolios().get("sample-left").getMagazineTitle());
            // The failure is also shown to the user as a toast.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("server cannot be reached"));
        } finally {
            _server = PublisherServer.startForTests();
        }
    }

    @Test
    public void downloadMakesFolioReadableInTheReader() throws Exception {
        // The update fills in sample-left's library data before the free folio is downloaded.
        final FolioDownload download = download(updatedLibrary().getFolios().get("sample-left"));
        final Folio folio = download.getFolio();
        assertTrue(folio.isViewable() && folio.isInstalled());
        // Byte progress ends with downloaded bytes equal to the total, and the total is above
        // zero.
        assertTrue(download.getProgress().getTotalBytes() > 0);
        assertEquals(download.getProgress().getTotalBytes(), download.getProgress().getBytesDownloaded());
        // Parts keep manifest order: cover, feature, back.
        assertEquals(Arrays.asList("cover", "feature", "back"), new ArrayList<String>(folio.getPartsMap().keySet()));
        assertTrue(folio.getArticles().get(1).isInstalled());
        assertTrue(new File(folio.getRoot(), "feature/page.pdf").isFile());
        // Opening FolioActivity with folioId sample-left must find the downloaded folio, not
        // finish, and show its title in the action bar.
        final FolioActivity reader = Robolectric.buildActivity(FolioActivity.class,
                new Intent(MainApplication.getAppContext(), FolioActivity.class).putExtra("folioId", "sample-left")).setup().get();
        assertFalse(reader.isFinishing());
        assertEquals("Riverside Monthly", reader.getActionBar().getTitle());
    }

    @Test
    public void refusedDownloadLeavesFolioNotViewable() throws Exception {
        // Not free and not entitled: the server refuses it.
        final Folio folio = download(updatedLibrary().getFolios().get("sample-right")).getFolio();
        assertFalse(folio.isViewable() || folio.isInstalled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Eastern Tales could not be downloaded"));
        // The refusal leaves no folio folder under files/folios.
        assertFalse(new File(MainApplication.getAppContext().getFilesDir(), "folios/sample-right").exists());
    }

    @Test
    public void archiveRemovesFilesAndKeepsFolio() throws Exception {
        final Folio folio = download(updatedLibrary().getFolios().get("sample-left")).getFolio();
        final File root = folio.getRoot();
        // Archiving deletes the folio's root folder and clears installed and viewable on the folio
        // and its articles, but the library still lists it.
        assertNull(run(graph().get(OperationFactory.class).createFolioArchive(folio)).getThrowable());
        assertFalse(root.exists());
        assertFalse(folio.isViewable() || folio.isInstalled() || folio.getArticles().get(0).isInstalled());
        assertTrue(graph().get(LibraryModel.class).getFolios().containsKey("sample-left"));
    }

    /** A download that waits for its gate; it records the order in which downloads run. */
    static class Gate extends BaseFolioDownload<Void> {
        /**
         * The test opens this latch to let doWork return. await gives up after five seconds, so a
         * gate that is never opened still ends.
         */
        final CountDownLatch _open = new CountDownLatch(1);
        final List<String> _log;

        /**
         * Builds a download for a new folio with the given id and sets its dependencies by hand
         * rather than through injection. setOwner receives the folio, and the stack test checks
         * that the folio is released when the download is dropped.
         */
        Gate(String folioId, List<String> log) {
            super(new Folio(folioId));
            _log = log;
            _operationManager = graph().get(OperationManager.class);
            _signalFactory = graph().get(SignalFactory.class);
            setOwner(getFolio());
        }

        @Override
        public void doWork() throws Throwable {
            // The id is logged when the manager actually runs the download, so the log order is
            // the run order.
            _log.add(getFolio().getId());
            _open.await(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void stackRunsNewestFirstOneAtATimeAndDropsClearedAndArchived() throws Exception {
        // A synchronized list, because doWork runs on the manager's threads rather than the test
        // thread.
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        final DownloadManager manager = BaseFolioDownload._downloadManager;
        final Gate first = new Gate("first", log), old = new Gate("old", log), archived = new Gate("archived", log),
                middle = new Gate("middle", log), top = new Gate("top", log);
        // first is monitored alone and waited on until it runs, so the four gates monitored after
        // it queue behind it.
        manager.monitor(first);
        waitFor(() -> log.size() == 1);
        for (Gate gate : Arrays.asList(old, archived, middle, top)) {
            manager.monitor(gate);
        }
        manager.informOfArchive(archived.getFolio());
        // Once first is released, top runs next because it was monitored last, while old, the
        // earliest queued, still waits.
        first._open.countDown();
        waitFor(() -> log.size() == 2);
        // Clearing keeps only the top of the waiting stack, middle, and ends old and archived with
        // CancellationException without running them.
        manager.clearDownloadQueueExceptTop();
        waitFor(() -> old.isDone() && archived.isDone());
        assertTrue(old.getThrowable() instanceof CancellationException && archived.getThrowable() instanceof CancellationException);
        assertNull("a dropped download leaves its folio", archived.getFolio().getCurrentStateChangingOperation());
        // Releasing top lets middle run as the third entry.
        top._open.countDown();
        waitFor(() -> log.size() == 3);
        // Archiving the running download's folio stops it.
        manager.informOfArchive(middle.getFolio());
        // Middle is released only after the archive call, and it still ends cancelled.
        middle._open.countDown();
        waitFor(middle::isDone);
        assertTrue(middle.getThrowable() instanceof CancellationException);
        // old and archived never ran, so they are absent from the log.
        assertEquals(Arrays.asList("first", "top", "middle"), log);
    }
}
