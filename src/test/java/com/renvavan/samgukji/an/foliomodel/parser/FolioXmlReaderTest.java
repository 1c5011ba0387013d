/*
 * Checks that FolioXmlReader turns folio XML into model objects. A top-level Folio.xml becomes a
 * Folio with its article list, and an article's own Folio.xml becomes an ArticleDescriptor of
 * tiles and overlays. The reader comes from the application's object graph and is fed either the
 * stubs/library sample files or in-memory strings. Each test then checks the parsed fields, or
 * that a FolioReaderException is thrown.
 */
package com.renvavan.samgukji.an.foliomodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {

    /**
     * Taken from the application graph, so the reader carries the same dependencies the app gives
     * it; one reader is built per test instance.
     */
    private final FolioXmlReader _reader =
            MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class);

    private static InputStream xml(String text) {
        // Encoded as UTF-8 bytes so the reader gets a stream just as a file would supply it.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsTheSampleFolioAndItsArticleManifest() throws Exception {
        File dir = new File("stubs/library/sample-left").getAbsoluteFile();
        // The root is handed over as a file Uri, yet getRoot is expected to give back the same
        // absolute File.
        Folio folio = _reader.readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir));
        assertEquals("sample-left", folio.getId());
        assertEquals("Riverside Monthly", folio.getMagazineTitle());
        assertEquals(dir, folio.getRoot());
        assertFalse(folio.isRightBinding());
        assertEquals(SupportedOrientations.PORTRAIT_ONLY, folio.getOrientation());
        List<Article> articles = folio.getArticles();
        assertEquals(3, articles.size());
        Article feature = articles.get(1);
        assertEquals("The River in Spring", feature.getTitle());
        // The parts map is keyed by article id and holds the same Article object as the ordered
        // list.
        assertEquals(feature, folio.getPartsMap().get("feature"));
        // Reading the top-level manifest leaves each article's descriptor null; the article file
        // is read separately below.
        assertNull(feature.getDescriptor());

        // The article's own Folio.xml is read from the article root that the top-level parse
        // assigned.
        ArticleDescriptor descriptor = _reader.readArticleFolioXml(
                new FileInputStream(new File(feature.getRoot(), "Folio.xml")), feature.getRoot(), false);
        assertTrue(descriptor.trusted);
        assertEquals(2, descriptor.tiles.size());
        assertTrue(descriptor.tiles.get(0).content instanceof PdfAsset);
        // A relative tile src resolves under the article root: "page.pdf" in article "feature"
        // becomes dir/feature/page.pdf.
        assertEquals(Uri.fromFile(new File(dir, "feature/page.pdf")), descriptor.tiles.get(0).content.uri);
        assertTrue(descriptor.tiles.get(0).browseThumbnail instanceof RasterAsset);
        assertTrue(descriptor.tiles.get(1).content instanceof HtmlAsset);
        WebviewOverlay overlay = descriptor.overlays.get(0);
        assertEquals("tide-chart", overlay.id);
        assertEquals(Uri.fromFile(new File(dir, "feature/overlay.html")), overlay.uri);
        assertEquals(250, overlay.height);
    }

    @Test
    public void keepsWebAddressesAndRasterTiles() throws Exception {
        // The relative "a.png" resolves against /f/a, while the https address is kept as written.
        ArticleDescriptor descriptor = _reader.readArticleFolioXml(xml("<article><tile type=\"raster\" src=\"a.png\"/>"
                + "<tile type=\"html\" src=\"https://example.org/p.html\"/></article>"), new File("/f/a"), false);
        assertTrue(descriptor.tiles.get(0).content instanceof RasterAsset);
        // A raster tile given no thumbnail has a null browseThumbnail rather than a default one.
        assertNull(descriptor.tiles.get(0).browseThumbnail);
        assertEquals(Uri.parse("https://example.org/p.html"), descriptor.tiles.get(1).content.uri);
        assertTrue(descriptor.overlays.isEmpty());
    }

    @Test
    public void rightBoundFolioKeepsIndexZeroLeftmost() throws Exception {
        File dir = new File("stubs/library/sample-right").getAbsoluteFile();
        Folio folio = _reader.readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir));
        assertTrue(folio.isRightBinding());
        // In a right-bound folio the list stays in screen order, so index 0 holds the last part
        // (part3) and reading starts at index 2 (part1).
        assertEquals("part3", folio.getArticles().get(0).getId());
        assertEquals("part1", folio.getArticles().get(2).getId());
    }

    @Test
    public void unknownOrMissingOrientationAsksForNone() throws Exception {
        // An unrecognised value and an absent attribute both fall back to NONE instead of failing
        // the parse.
        assertEquals(SupportedOrientations.NONE, _reader.readTopLevelFolioXml(
                xml("<folio id=\"f\" orientation=\"diagonal\"/>"), Uri.parse("file:///f")).getOrientation());
        assertEquals(SupportedOrientations.NONE, _reader.readTopLevelFolioXml(
                xml("<folio id=\"f\"/>"), Uri.parse("file:///f")).getOrientation());
    }

    @Test
    public void refusesMalformedXmlAndMissingOrWrongRoot() {
        // The first three texts go to the top-level reader: an unclosed article element, empty
        // input, and an article root. The rest go to the article reader: an unclosed tile, a folio
        // root, an unknown "video" tile type, and a pdf tile carrying only type and src.
        String[] texts = {"<folio id=\"f\"><article id=\"a\"></folio>", "", "<article/>",
                "<article><tile type=\"raster\" src=\"a.png\"></article>", "<folio id=\"f\"/>",
                "<article><tile type=\"video\" src=\"a.mp4\"/></article>", "<article><tile type=\"pdf\" src=\"p.pdf\"/></article>"};
        for (int i = 0; i < texts.length; i++) {
            try {
                // Indices 0 to 2 are top-level texts and the rest are article texts, so the array
                // order must keep this split.
                if (i < 3) {
                    _reader.readTopLevelFolioXml(xml(texts[i]), Uri.parse("file:///f"));
                } else {
                    _reader.readArticleFolioXml(xml(texts[i]), new File("/f/a"), false);
                }
                // Reached only when the reader returned normally, which counts as a failure.
                fail("accepted " + texts[i]);
            } catch (FolioReaderException expected) {
                // refused
            }
        }
    }
}
