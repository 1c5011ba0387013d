package com.renvavan.samgukji.an.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.renvavan.samgukji.an.MainApplication;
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
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Library update, downloads, the download stack and archiving, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryOperationsTest {
    private static PublisherServer _server;

    @BeforeClass
    public static void startServer() throws Exception {
        _server = PublisherServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        _server.stop();
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    static ObjectGraph graph() {
        return MainApplication.getApplication().getApplicationGraph();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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

    static <T extends Operation<?>> T run(T operation) throws InterruptedException {
        operation.start(graph().get(BackgroundExecutor.class));
        waitFor(operation::isDone);
        return operation;
    }

    /** Runs a library update and returns the library's folios. */
    static LibraryModel updatedLibrary() throws InterruptedException {
        assertNull(run(graph().get(OperationFactory.class).createLibraryUpdate()).getThrowable());
        return graph().get(LibraryModel.class);
    }

    private static Folio download(Folio folio) throws InterruptedException {
        final FolioDownload download = graph().get(OperationFactory.class).createFolioDownload(folio);
        BaseFolioDownload._downloadManager.monitor(download);
        waitFor(download::isDone);
        return folio;
    }

    @Test
    public void updateAddsUpdatesAndKeepsFolios() throws Exception {
        final LibraryViewModel viewModel = graph().get(LibraryViewModel.class);
        final LibraryModel library = graph().get(LibraryModel.class);
        final Folio known = new Folio("sample-left");
        known.setLibraryData("old", "Old title", "1", null, null, true, null, null);
        final ModificationKey key = known.acquireKey(null, false);
        known.setInstalled(key, true);
        known.setViewable(key, true);
        library.getFolios().put("sample-left", known);

        updatedLibrary();

        assertEquals(3, library.getFolios().size());
        assertTrue(library.getFolios().get("sample-left") == known);
        assertEquals("Riverside Monthly", known.getMagazineTitle());
        assertTrue("downloaded state kept", known.isViewable() && known.isInstalled());
        assertEquals("$2.99", library.getFolios().get("sample-priced").getPrice());
        // The view model refreshes when the update ends: free and priced folios, not the entitled-only one.
        waitFor(() -> viewModel.getDisplayableFolios() != null);
        final List<String> shown = new ArrayList<String>();
        for (Folio folio : viewModel.getDisplayableFolios()) {
            shown.add(folio.getId());
        }
        assertEquals(Arrays.asList("sample-priced", "sample-left"), shown);
    }

    @Test
    public void unreachableServerLeavesLibraryAsItWas() throws Exception {
        _server.stop();
        try {
            final LibraryModel library = graph().get(LibraryModel.class);
            assertTrue(run(graph().get(OperationFactory.class).createLibraryUpdate()).getThrowable() != null);
            assertTrue(library.getFolios().isEmpty());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("server cannot be reached"));
        } finally {
            _server = PublisherServer.startForTests();
        }
    }

    @Test
    public void downloadInstallsFolio() throws Exception {
        final Folio folio = download(updatedLibrary().getFolios().get("sample-left"));
        assertTrue(folio.isViewable() && folio.isInstalled());
        assertEquals(Arrays.asList("cover", "feature", "back"), new ArrayList<String>(folio.getPartsMap().keySet()));
        assertTrue(folio.getArticles().get(1).isInstalled());
        assertTrue(new File(folio.getRoot(), "feature/page.pdf").isFile());
        assertTrue(folio.getRoot().getPath().startsWith(MainApplication.getAppContext().getFilesDir().getPath()));
    }

    @Test
    public void refusedDownloadLeavesFolioNotViewable() throws Exception {
        // Not free and not entitled: the server refuses it.
        final Folio folio = download(updatedLibrary().getFolios().get("sample-right"));
        assertFalse(folio.isViewable() || folio.isInstalled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Eastern Tales could not be downloaded"));
        assertFalse(new File(MainApplication.getAppContext().getFilesDir(), "folios/sample-right").exists());
    }

    @Test
    public void archiveRemovesFilesAndKeepsFolio() throws Exception {
        final Folio folio = download(updatedLibrary().getFolios().get("sample-left"));
        final File root = folio.getRoot();
        assertNull(run(graph().get(OperationFactory.class).createFolioArchive(folio)).getThrowable());
        assertFalse(root.exists());
        assertFalse(folio.isViewable() || folio.isInstalled() || folio.getArticles().get(0).isInstalled());
        assertTrue(graph().get(LibraryModel.class).getFolios().containsKey("sample-left"));
    }

    /** A download that waits for its gate; it records the order in which downloads run. */
    static class Gate extends BaseFolioDownload<Void> {
        final CountDownLatch _open = new CountDownLatch(1);
        final List<String> _log;

        Gate(String folioId, List<String> log) {
            super(new Folio(folioId));
            _log = log;
            _operationManager = graph().get(OperationManager.class);
            _signalFactory = graph().get(SignalFactory.class);
            setOwner(getFolio());
        }

        @Override
        public void doWork() throws Throwable {
            _log.add(getFolio().getId());
            _open.await(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void stackRunsNewestFirstOneAtATime() throws Exception {
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        final DownloadManager manager = BaseFolioDownload._downloadManager;
        final Gate a = new Gate("a", log), b = new Gate("b", log), c = new Gate("c", log);
        manager.monitor(a);
        waitFor(() -> log.size() == 1);
        manager.monitor(b);
        manager.monitor(c);
        a._open.countDown();
        waitFor(() -> log.size() == 2);
        assertEquals("c", log.get(1));
        assertFalse("one at a time", b.isDone() || log.contains("b"));
        c._open.countDown();
        b._open.countDown();
        waitFor(b::isDone);
        assertEquals(Arrays.asList("a", "c", "b"), log);
    }

    @Test
    public void clearAndArchiveDropWaitingDownloads() throws Exception {
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        final DownloadManager manager = BaseFolioDownload._downloadManager;
        final Gate running = new Gate("running", log), old = new Gate("old", log), archived = new Gate("archived", log),
                top = new Gate("top", log);
        manager.monitor(running);
        waitFor(() -> log.size() == 1);
        manager.monitor(old);
        manager.monitor(archived);
        manager.monitor(top);
        manager.informOfArchive(archived.getFolio());
        manager.clearDownloadQueueExceptTop();
        waitFor(() -> old.isDone() && archived.isDone());
        assertTrue(old.getThrowable() instanceof CancellationException);
        assertTrue(archived.getThrowable() instanceof CancellationException);
        assertNull("a cancelled download leaves its folio", archived.getFolio().getCurrentStateChangingOperation());
        // Archiving the running download's folio stops it.
        manager.informOfArchive(running.getFolio());
        running._open.countDown();
        waitFor(() -> log.size() == 2);
        assertTrue(running.isCancelled());
        top._open.countDown();
        assertEquals(Arrays.asList("running", "top"), log);
    }
}
