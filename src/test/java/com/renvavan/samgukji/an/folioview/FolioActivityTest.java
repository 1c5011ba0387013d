package com.renvavan.samgukji.an.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvavan.samgukji.an.LibraryActivity;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.WebViewActivity;
import com.renvavan.samgukji.an.content.CrossfadeView;
import com.renvavan.samgukji.an.content.HtmlAssetView;
import com.renvavan.samgukji.an.content.overlays.web.WebOverlayView;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.folioview.view.FolioDrawerLayout;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.utils.ModificationKey;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

    @Test
    public void opensFromAFolderAndShowsTheArticleWhenParsed() throws Exception {
        final FolioActivity activity = open(dirIntent(new File("stubs/library/sample-left")));
        assertFalse(activity.isFinishing());
        assertEquals("Riverside Monthly", activity.getActionBar().getTitle());
        assertEquals(0, index(activity));
        waitFor("cover shown", () -> contentShown(activity));
        assertEquals(1, find(drawer(activity), CrossfadeView.class, new ArrayList<>()).size());

        // The feature article: PDF and HTML tiles, its web overlay placed at its bounds.
        _graph.get(NavigationController.class).goToArticle(1);
        final WebOverlayView overlay = find(drawer(activity), WebOverlayView.class, new ArrayList<>()).get(0);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(500, params.topMargin);
        assertEquals(250, params.height);
        assertEquals(1, find(drawer(activity), HtmlAssetView.class, new ArrayList<>()).size());
    }

    @Test
    public void opensALibraryFolioByIdAtItsFirstArticleInReadingOrder() throws Exception {
        libraryFolio("sample-right", "internal");
        final FolioActivity activity = open(idIntent("sample-right"));
        assertFalse(activity.isFinishing());
        assertEquals("Eastern Tales", activity.getActionBar().getTitle());
        assertEquals(2, index(activity));
        waitFor("part one shown", () -> contentShown(activity));
    }

    @Test
    public void withoutAReadableViewableFolioTheReaderCloses() throws Exception {
        assertTrue(Robolectric.buildActivity(FolioActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(FolioActivity.class, dirIntent(_tmp.getRoot())).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(FolioActivity.class, idIntent("unknown")).create().get().isFinishing());
        final Folio hidden = libraryFolio("sample-left", "internal");
        hidden.setViewable(hidden.acquireKey(null, false), false);
        assertTrue(Robolectric.buildActivity(FolioActivity.class, idIntent("sample-left")).create().get().isFinishing());
    }

    @Test
    public void anUnknownOrientationOrAParseErrorClosesWithTheCorruptFolioMessage() throws Exception {
        final File none = writeFolio("sideways", "<article><tile type=\"raster\" src=\"p.png\"/></article>");
        final FolioActivity first = Robolectric.buildActivity(FolioActivity.class, dirIntent(none)).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertEquals(first.getString(R.string.errorCorruptFolio), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        final FolioActivity second = open(dirIntent(writeFolio("both", "<article><tile")));
        waitFor("closed after the parse failed", second::isFinishing);
        assertEquals(second.getString(R.string.errorCorruptFolio), ShadowToast.getTextOfLatestToast());
    }

    private File writeFolio(String orientation, String articleXml) throws Exception {
        final File dir = _tmp.newFolder();
        new File(dir, "a").mkdir();
        try (FileWriter top = new FileWriter(new File(dir, "Folio.xml")); FileWriter article = new FileWriter(new File(dir, "a/Folio.xml"))) {
            top.write("<folio id=\"t\" orientation=\"" + orientation + "\" binding=\"left\"><article id=\"a\"/></folio>");
            article.write(articleXml);
        }
        return dir;
    }

    @Test
    public void navToSavesThePositionAndBackReturnsAndHidesItself() throws Exception {
        final FolioActivity activity = open(dirIntent(new File("stubs/library/sample-left")));
        final Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_back).isVisible());

        _graph.get(NavigationController.class).handleNavToUri(Uri.parse("navto://feature#tides"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, index(activity));
        assertTrue(menu.findItem(R.id.menu_back).isVisible());
        final HtmlAssetView html = find(drawer(activity), HtmlAssetView.class, new ArrayList<>()).get(0);
        assertTrue(shadowOf(html).getLastLoadedUrl().endsWith("story.html#tides"));

        activity.onOptionsItemSelected(menu.findItem(R.id.menu_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, index(activity));
        assertFalse(menu.findItem(R.id.menu_back).isVisible());
    }

    @Test
    public void linksOpenTheLibraryAnotherFolioOrTheInAppBrowser() throws Exception {
        libraryFolio("sample-right", "internal");
        open(dirIntent(new File("stubs/library/sample-left")));
        final NavigationController navigation = _graph.get(NavigationController.class);
        navigation.handleGoToUri(Uri.parse("goto://library"));
        assertEquals(LibraryActivity.class.getName(), nextStarted().getComponent().getClassName());
        navigation.handleGoToUri(Uri.parse("goto://sample-right"));
        assertEquals("sample-right", nextStarted().getStringExtra("folioId"));
        navigation.handleUri(Uri.parse("https://example.com/a"), true);
        final Intent browser = nextStarted();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/a", browser.getDataString());
        navigation.handleGoToUri(Uri.parse("goto://no-such-folio"));
        assertNull(nextStarted());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theTableOfContentsAndFlingsChangeTheArticle() throws Exception {
        final FolioActivity left = open(dirIntent(new File("stubs/library/sample-left")));
        left.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(drawer(left).isDrawerOpen(Gravity.LEFT));
        final ListView toc = find(drawer(left), ListView.class, new ArrayList<>()).get(0);
        toc.performItemClick(null, 2, 2);
        assertEquals(2, index(left));
        assertFalse(drawer(left).isDrawerOpen(Gravity.LEFT));
        fling(left, 100);
        assertEquals(1, index(left));
        fling(left, -100);
        assertEquals(2, index(left));
        fling(left, -100);
        assertEquals("no article right of the last", 2, index(left));

        // Right-bound: read from index 2 leftwards; the list starts with the last index.
        final FolioActivity right = open(dirIntent(new File("stubs/library/sample-right")));
        fling(right, 100);
        assertEquals(1, index(right));
        final Menu menu = new RoboMenu(right);
        right.onCreateOptionsMenu(menu);
        right.onOptionsItemSelected(menu.findItem(R.id.menu_toc));
        find(drawer(right), ListView.class, new ArrayList<>()).get(0).performItemClick(null, 0, 0);
        assertEquals(2, index(right));
    }

    @Test
    public void aTapTogglesTheHudWhichHidesItselfAfterAWhile() throws Exception {
        final FolioActivity activity = open(dirIntent(new File("stubs/library/sample-left")));
        assertFalse(activity.getActionBar().isShowing());
        tap(activity);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());
        tap(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void theReadingPositionIsPersistedAndRestoredOnReopening() throws Exception {
        libraryFolio("sample-right", "internal");
        final ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, idIntent("sample-right")).setup();
        _graph.get(NavigationController.class).goToArticle(0);
        controller.pause().stop().destroy();
        final PersistenceManager persistence = _graph.get(PersistenceManager.class);
        waitFor("position saved", () -> persistence.loadFolios().size() == 1);
        final Folio saved = persistence.loadFolios().get(0);
        _graph.get(LibraryModel.class).getFolios().put(saved.getId(), saved);
        final FolioActivity reopened = open(idIntent("sample-right"));
        assertEquals(saved, reopened._viewModel.getCurrentFolio());
        assertEquals(0, index(reopened));
    }

    @Test
    public void theReaderClosesWhenItsVolumeGoesAway() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        libraryFolio("sample-right", "external");
        final FolioActivity activity = open(idIntent("sample-right"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static Intent dirIntent(File dir) {
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", dir.getAbsolutePath());
    }

    private static Intent idIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", id);
    }

    /** A sample folio read as the library holds it: viewable, on the given volume. */
    private Folio libraryFolio(String id, String volume) throws Exception {
        final File dir = new File("stubs/library/" + id).getAbsoluteFile();
        final Folio folio = _graph.get(FolioXmlReader.class).readTopLevelFolioXml(
                new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir));
        final ModificationKey key = folio.acquireKey(null, false);
        folio.setViewable(key, true);
        folio.setVolumeId(key, volume);
        folio.setInstalled(key, true);
        _graph.get(LibraryModel.class).getFolios().put(id, folio);
        return folio;
    }

    private static FolioActivity open(Intent intent) {
        final FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.call());
    }

    private static int index(FolioActivity activity) {
        return activity._viewModel.getCurrentFolio().getScrollPosition().getFocusIndex();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The article view: scroll view, then the placeholder that goes once its content is ready. */
    private static boolean contentShown(FolioActivity activity) {
        final ViewGroup frame = (ViewGroup) drawer(activity).getChildAt(0);
        return ((ViewGroup) frame.getChildAt(0)).getChildAt(1).getVisibility() == View.GONE;
    }

    private static FolioDrawerLayout drawer(FolioActivity activity) {
        return (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void touch(FolioActivity activity, long downTime, long time, int action, float x) {
        final MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 200, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void fling(FolioActivity activity, int dx) {
        final long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 160);
        for (int i = 1; i <= 4; i++) {
            touch(activity, t, t + 10 * i, i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160 + dx * i / 4);
        }
    }

    private static void tap(FolioActivity activity) {
        final long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 160);
        touch(activity, t, t + 50, MotionEvent.ACTION_UP, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
