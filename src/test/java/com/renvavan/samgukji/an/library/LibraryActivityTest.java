/*
 * Drives the library screen through Robolectric against the catalog that ServerTest serves. It
 * checks which covers the grid shows, their labels, search filtering, and what taps and long
 * presses start. Setup launches LibraryActivity and polls until two covers appear, because the
 * catalog arrives asynchronously. The helpers lay the grid out at a fixed size on every read, walk
 * its CoverGroup rows for covers that hold a folio, and advance the main looper while waiting.
 * Downloads go through the download manager that the open controller uses, and started operations
 * are caught from the operation manager's add signal.
 */
package com.renvavan.samgukji.an.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.ServerTest;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.library.operation.FolioArchive;
import com.renvavan.samgukji.an.library.operation.FolioDownload;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.library.operation.OperationManager;
import com.renvavan.samgukji.an.model.Folio;

import dagger.ObjectGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The library screen as the app starts it, against the server stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class LibraryActivityTest extends ServerTest {
    private ObjectGraph _graph;
    private LibraryModel _libraryModel;
    private LibraryActivity _activity;
    /**
     * Both folios are taken from the model after the grid shows them, so tests can compare covers
     * against these exact instances with ==.
     */
    private Folio _free;
    private Folio _priced;

    @Before
    public void openLibrary() {
        _graph = MainApplication.getApplication().getApplicationGraph();
        _libraryModel = _graph.get(LibraryModel.class);
        // setup() takes the activity through create, start and resume, which is what begins the
        // library load.
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The catalog's free and priced folios; the third is for entitled readers only.
        waitFor(() -> shownFolios().size() == 2);
        _free = _libraryModel.getFolios().get("sample-left");
        _priced = _libraryModel.getFolios().get("sample-priced");
    }

    /**
     * Polls for up to 20 seconds. Each round sleeps 20 ms of real time and then advances the main
     * looper by 20 ms, so work posted to the main thread, including background results, gets to
     * run. The assertion fails the test once the deadline passes.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being ignored.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Lays the grid out at 720x1280 pixels, which is 360x640 dp at the xhdpi density set in the
     * config. This is redone on every call, so rows added since the last read are laid out and
     * readable.
     */
    private CoverGridView grid() {
        CoverGridView grid = (CoverGridView) _activity.findViewById(R.id.cover_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    /**
     * Children that are not CoverGroup are skipped, and column slots whose cover has no folio are
     * left out. The list therefore holds only the shown folios, in grid order.
     */
    private List<CoverView> covers() {
        CoverGridView grid = grid();
        List<CoverView> covers = new ArrayList<CoverView>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                CoverGroup group = (CoverGroup) grid.getChildAt(i);
                // A portrait screen 360 dp wide gets two columns per row, and any other count
                // fails here.
                assertEquals("columns of a 360-wide portrait screen", 2, group.getNumColumns());
                for (int c = 0; c < group.getNumColumns(); c++) {
                    if (group.getCoverView(c).getFolio() != null) {
                        covers.add(group.getCoverView(c));
                    }
                }
            }
        }
        return covers;
    }

    private List<Folio> shownFolios() {
        List<Folio> folios = new ArrayList<Folio>();
        for (CoverView cover : covers()) {
            folios.add(cover.getFolio());
        }
        return folios;
    }

    /**
     * Matches by identity, so it finds the cover of the exact model instance, and it fails the
     * test when no cover shows that folio.
     */
    private CoverView coverOf(Folio folio) {
        for (CoverView cover : covers()) {
            if (cover.getFolio() == folio) {
                return cover;
            }
        }
        throw new AssertionError("no cover for " + folio.getId());
    }

    /**
     * Collects the text of the direct TextView children in child order, for example the title, the
     * issue and an action label such as a price, Download or Read.
     */
    private static List<String> texts(CoverView cover) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) cover.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Creates the download through the operation factory and hands it to the open controller's
     * download manager. It then waits until the download is done and the folio is viewable.
     */
    private void download(Folio folio) {
        FolioDownload download = _graph.get(OperationFactory.class).createFolioDownload(folio);
        _graph.get(FolioOpenController.class)._downloadManager.monitor(download);
        waitFor(() -> download.isDone() && folio.isViewable());
    }

    /** Records the operations started from now on. */
    private List<Operation<?>> startedOperations() {
        List<Operation<?>> started = new CopyOnWriteArrayList<Operation<?>>();
        _graph.get(OperationManager.class).getCurrentOperations().getAddSignal().add(started::addAll);
        return started;
    }

    @Test
    public void gridShowsDisplayableFoliosInViewModelOrderWithTheirState() {
        // The priced folio comes before the free one, the same order the view model gives.
        assertEquals(Arrays.asList(_priced, _free), shownFolios());
        assertEquals(shownFolios(), _graph.get(LibraryViewModel.class).getDisplayableFolios());
        // A folio that is not downloaded shows its price when priced, or Download when free.
        assertEquals(Arrays.asList("Harbour Quarterly", "Summer 2026", "$2.99"), texts(coverOf(_priced)));
        assertEquals(Arrays.asList("Riverside Monthly", "Spring 2026", "Download"), texts(coverOf(_free)));
    }

    @Test
    public void searchFiltersOnTitleAndNumber() {
        // The options menu is built into a RoboMenu so that the search item's action view can be
        // reached.
        Menu menu = new RoboMenu(_activity);
        _activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // setQuery with submit false filters as the text is typed. harb matches the title Harbour
        // Quarterly regardless of case, and spring matches the issue Spring 2026.
        search.setQuery("harb", false);
        waitFor(() -> shownFolios().equals(Arrays.asList(_priced)));
        search.setQuery("spring", false);
        waitFor(() -> shownFolios().equals(Arrays.asList(_free)));
        // An empty query brings both folios back.
        search.setQuery("", false);
        waitFor(() -> shownFolios().size() == 2);
    }

    @Test
    public void tapOnReadableFolioOpensTheReaderOnIt() {
        // Once the download finishes, the label changes to Read, and a tap starts FolioActivity
        // with the folio id in the folioId extra.
        download(_free);
        waitFor(() -> texts(coverOf(_free)).contains("Read"));
        coverOf(_free).performClick();
        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sample-left", started.getStringExtra("folioId"));
    }

    @Test
    public void tapOnDownloadableFolioStartsItsDownload() {
        // Recording starts before the tap, so the download the tap starts is the first entry.
        List<Operation<?>> started = startedOperations();
        coverOf(_free).performClick();
        assertTrue(started.get(0) instanceof FolioDownload);
        assertEquals(_free, ((FolioDownload) started.get(0)).getFolio());
        waitFor(() -> _free.isViewable() && texts(coverOf(_free)).contains("Read"));
    }

    @Test
    public void pricedFolioIgnoresTapsAndOnlyDownloadedFoliosArchiveOnLongPress() {
        // A tap on the priced folio starts nothing and its long press is not handled. No activity
        // is started and no operation takes over its state.
        coverOf(_priced).performClick();
        assertFalse(coverOf(_priced).performLongClick());
        assertNull(shadowOf(_activity).getNextStartedActivity());
        assertNull(_priced.getCurrentStateChangingOperation());

        download(_free);
        // A long press on a downloaded folio is handled and starts an archive, after which the
        // folio is not viewable and shows Download again.
        List<Operation<?>> started = startedOperations();
        assertTrue(coverOf(_free).performLongClick());
        assertTrue(started.get(0) instanceof FolioArchive);
        waitFor(() -> !_free.isViewable() && texts(coverOf(_free)).contains("Download"));
    }
}
