package com.renvavan.samgukji.an.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.model.Folio;

import dagger.ObjectGraph;

import org.junit.After;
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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The library screen as the app starts it: the grid, its search, taps on covers, the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class LibraryActivityTest {
    private ObjectGraph _graph;
    private LibraryModel _libraryModel;
    private Folio _free;
    private Folio _readable;
    private Folio _priced;
    private LibraryActivity _activity;

    @Before
    public void setUp() {
        _graph = MainApplication.getApplication().getApplicationGraph();
        _libraryModel = _graph.get(LibraryModel.class);
        _free = folio("free", "Alpha", "1", 3, null, true);
        _readable = folio("readable", "Beta", "2", 2, null, false);
        _readable.setViewable(_readable.acquireKey(null, false), true);
        _priced = folio("priced", "Gamma", "3", 1, "$2.99", false);
        folio("hidden", "Delta", "4", 4, null, false);
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    private Folio folio(String id, String title, String number, int day, String price, boolean free) {
        Folio folio = new Folio(id);
        folio.setLibraryData(id, title, number, new Date(day * 86400000L), price, free, null, null);
        _libraryModel.getFolios().put(id, folio);
        return folio;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private CoverGridView grid() {
        return (CoverGridView) _activity.findViewById(R.id.cover_grid);
    }

    /** The folios the grid's cells show, row by row. */
    private List<Folio> shownFolios() {
        CoverGridView grid = grid();
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        List<Folio> folios = new ArrayList<Folio>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                CoverGroup group = (CoverGroup) grid.getChildAt(i);
                for (int c = 0; c < group.getNumColumns(); c++) {
                    if (group.getCoverView(c).getFolio() != null) {
                        folios.add(group.getCoverView(c).getFolio());
                    }
                }
            }
        }
        return folios;
    }

    private CoverView coverOf(Folio folio) {
        CoverGridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                CoverGroup group = (CoverGroup) grid.getChildAt(i);
                for (int c = 0; c < group.getNumColumns(); c++) {
                    if (group.getCoverView(c).getFolio() == folio) {
                        return group.getCoverView(c);
                    }
                }
            }
        }
        throw new AssertionError("no cover for " + folio.getId());
    }

    @Test
    public void gridShowsDisplayableFoliosInViewModelOrderWithColumnsForWidth() throws Exception {
        final List<Folio> expected = Arrays.asList(_free, _readable, _priced);
        waitFor(() -> shownFolios().equals(expected));
        assertEquals(expected, _graph.get(LibraryViewModel.class).getDisplayableFolios());
        // 720 px at 320 dpi is 360 wide: two columns in portrait.
        for (int i = 0; i < grid().getChildCount(); i++) {
            if (grid().getChildAt(i) instanceof CoverGroup) {
                assertEquals(2, ((CoverGroup) grid().getChildAt(i)).getNumColumns());
            }
        }
    }

    @Test
    public void searchFiltersOnTitleAndNumber() throws Exception {
        waitFor(() -> shownFolios().size() == 3);
        Menu menu = new RoboMenu(_activity);
        _activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        search.setQuery("gam", false);
        waitFor(() -> shownFolios().equals(Arrays.asList(_priced)));
        search.setQuery("2", false);
        waitFor(() -> shownFolios().equals(Arrays.asList(_readable)));
        search.setQuery("", false);
        waitFor(() -> shownFolios().size() == 3);
    }

    @Test
    public void tapOnReadableFolioOpensTheReaderOnIt() throws Exception {
        waitFor(() -> shownFolios().size() == 3);
        coverOf(_readable).performClick();
        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("readable", started.getStringExtra("folioId"));
    }

    @Test
    public void tapOnPricedFolioDoesNothing() throws Exception {
        waitFor(() -> shownFolios().size() == 3);
        coverOf(_priced).performClick();
        assertNull(shadowOf(_activity).getNextStartedActivity());
        assertNull(_priced.getCurrentStateChangingOperation());
    }
}
