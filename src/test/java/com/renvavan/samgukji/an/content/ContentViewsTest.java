package com.renvavan.samgukji.an.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.content.delegates.IContentLifecycle.ReadyState;
import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.foliomodel.Tile;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tiles of the sample folio through ContentFactory, as the reader builds them. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewsTest {
    private static final File FOLIO = new File("stubs/library/sample-left").getAbsoluteFile();

    private final ContentFactory _factory = graphGet(ContentFactory.class);
    private LinearLayout _root;
    private Article _feature;
    private ArticleDescriptor _descriptor;

    private static <T> T graphGet(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    @Before
    public void setUp() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        _root = new LinearLayout(activity);
        activity.setContentView(_root);
        final FolioXmlReader reader = graphGet(FolioXmlReader.class);
        final Folio folio = reader.readTopLevelFolioXml(new FileInputStream(new File(FOLIO, "Folio.xml")), Uri.fromFile(FOLIO));
        _feature = folio.getArticles().get(1);
        _descriptor = reader.readArticleFolioXml(new FileInputStream(new File(_feature.getRoot(), "Folio.xml")), _feature.getRoot(), false);
        _feature.updateWith(_feature.acquireKey(null, false), _descriptor);
    }

    @After
    public void tearDown() {
        graphGet(RendererFactory.class).releaseResources();
        graphGet(BitmapFactory.class).releaseResources(true);
    }

    private static Tile rasterTile(String src, String thumbnail) {
        final Tile tile = new Tile();
        tile.content = new RasterAsset();
        tile.content.uri = Uri.fromFile(new File(FOLIO, src));
        if (thumbnail != null) {
            tile.browseThumbnail = new RasterAsset();
            tile.browseThumbnail.uri = Uri.fromFile(new File(FOLIO, thumbnail));
        }
        return tile;
    }

    private IContent show(Tile tile) {
        final IContent content = _factory.contentForTile(_feature, tile, _root.getContext());
        _root.addView((View) content);
        return content;
    }

    /** Idles the main looper until the background renders are in and animations ended. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void pageFinished(HtmlAssetView view) {
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    private static ReadyState state(Object content) {
        return ((IContent) content).getLifecycleDelegate().getReadyState();
    }

    @Test
    public void eachTileTypeReachesReadyFromItsFile() throws Exception {
        final CrossfadeView pdf = (CrossfadeView) show(_descriptor.tiles.get(0));
        final HtmlAssetView html = (HtmlAssetView) show(_descriptor.tiles.get(1));
        final CrossfadeView raster = (CrossfadeView) show(rasterTile("cover/page.png", null));
        assertEquals("thumbnail, page and viewport layers", 3, pdf.getChildCount());
        assertEquals("no thumbnail: the page alone", 1, raster.getChildCount());
        assertEquals(ReadyState.LOADING, state(html));
        assertEquals(Uri.fromFile(new File(FOLIO, "feature/story.html")).toString(), shadowOf(html).getLastLoadedUrl());
        assertNotNull("trusted article", shadowOf(html).getJavascriptInterface(HtmlAssetView.READING_API_INTERFACE_NAME));
        settle();
        pageFinished(html);
        for (Object content : Arrays.asList(pdf, pdf.getChildAt(1), pdf.getChildAt(2), raster, html)) {
            assertEquals(ReadyState.READY_TO_DISPLAY, state(content));
        }
    }

    @Test
    public void htmlTileOpensAtTheNamedAnchorWithoutReadingApiWhenUntrusted() {
        _feature.setNamedAnchor("tides");
        _descriptor.trusted = false;
        final HtmlAssetView html = (HtmlAssetView) show(_descriptor.tiles.get(1));
        assertTrue(shadowOf(html).getLastLoadedUrl().endsWith("story.html#tides"));
        assertEquals(null, shadowOf(html).getJavascriptInterface(HtmlAssetView.READING_API_INTERFACE_NAME));
    }

    @Test
    public void crossfadeShowsTheBackgroundUntilTheForegroundIsReady() throws Exception {
        final CrossfadeView missing = (CrossfadeView) show(rasterTile("feature/missing.png", "feature/page_thumb.png"));
        final CrossfadeView present = (CrossfadeView) show(rasterTile("cover/page.png", "feature/page_thumb.png"));
        settle();
        assertEquals("a missing image never reports ready", ReadyState.UNLOADED, state(missing.getChildAt(1)));
        assertEquals(View.VISIBLE, missing.getChildAt(0).getVisibility());
        assertEquals(0f, missing.getChildAt(1).getAlpha(), 0f);
        assertEquals("the thumbnail makes the tile displayable", ReadyState.READY_TO_DISPLAY, state(missing));
        assertEquals(1f, present.getChildAt(1).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, present.getChildAt(0).getVisibility());
    }

    @Test
    public void contentReadyHandlerShowsAndHidesTheArticle() throws Exception {
        final List<IContent> contents = Arrays.asList(show(rasterTile("cover/page.png", null)), show(_descriptor.tiles.get(1)));
        final List<String> events = new ArrayList<String>();
        new ContentReadyHandler("feature", contents, new ContentReadyHandler.ContentReadyListener() {
            @Override public void onShowContent(Object key) { events.add("show " + key); }
            @Override public void onHideContent(Object key) { events.add("hide " + key); }
        }, ReadyState.READY_TO_DISPLAY, graphGet(ThreadUtils.class));
        settle();
        assertTrue("the page is still loading", events.isEmpty());
        pageFinished((HtmlAssetView) contents.get(1));
        assertEquals(Arrays.asList("show feature"), events);
        _root.removeView((View) contents.get(0));
        assertEquals(Arrays.asList("show feature", "hide feature"), events);
    }

    @Test
    public void releaseResourcesFreesWhatWasDecoded() throws Exception {
        final RendererFactory renderers = graphGet(RendererFactory.class);
        final Bitmap raster = renderers.rendererForAsset(_feature, (RasterAsset) rasterTile("cover/page.png", null).content).render();
        final PdfAsset pdfAsset = (PdfAsset) _descriptor.tiles.get(0).content;
        final Bitmap page = renderers.rendererForPdfAsset(_feature, pdfAsset, false, false).render();
        final Bitmap viewport = renderers.rendererForPdfAsset(_feature, pdfAsset, false, true).render();
        assertEquals("the page's MediaBox", 600, page.getWidth());
        assertEquals(1600, viewport.getHeight());
        renderers.releaseResources();
        assertTrue(page.isRecycled() && viewport.isRecycled());
        assertFalse(raster.isRecycled());
        graphGet(BitmapFactory.class).releaseResources(false);
        assertTrue(raster.isRecycled());
    }
}
