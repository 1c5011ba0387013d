/*
 * Turns Folio.xml manifests into model objects with an XmlPullParser, in two steps:
 * readTopLevelFolioXml builds a Folio and its ordered Article list, and readArticleFolioXml turns
 * one article's manifest into an ArticleDescriptor of tiles and web overlays. Both walk only the
 * root's direct children through the shared open, nextChild and skip helpers. Unknown elements and
 * anything nested are passed over rather than rejected. Missing required attributes, unknown tile
 * types, bad numbers, and XML or I/O errors all surface as FolioReaderException, and the stream is
 * closed in every case.
 */
package com.renvavan.samgukji.an.foliomodel.parser;

import android.net.Uri;
import android.util.Xml;

import com.renvavan.samgukji.an.foliomodel.Asset;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.foliomodel.Tile;
import com.renvavan.samgukji.an.foliomodel.WebviewOverlay;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;
import com.renvavan.samgukji.an.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads Folio.xml manifests. The folio's own:
 * {@code <folio id title number orientation="portrait|landscape|both" binding="left|right"><article id title/>...</folio>};
 * each article's, in the folder named by its id:
 * {@code <article trusted><tile type="raster|pdf|html" src thumbnail/>...<overlay type="webview" id src x y width height autoload/></article>};
 * a pdf tile needs its thumbnail.
 */
@Singleton
public class FolioXmlReader {
    /**
     * Stateless: every method works only on its arguments, so one injected instance can be shared.
     */
    @Inject
    public FolioXmlReader() {
    }

    /** Builds the folio with its articles (not yet parsed), rooted at folioDir. Closes in on every path. */
    public Folio readTopLevelFolioXml(InputStream in, Uri folioDir) throws FolioReaderException {
        try {
            final XmlPullParser parser = open(in, "folio");
            final String id = parser.getAttributeValue(null, "id");
            // Only id is required at folio level; a missing title or number is passed on as null.
            if (id == null) {
                throw new FolioReaderException("Folio.xml has no folio id", null);
            }
            final Folio folio = new Folio(id);
            // The same key is handed to setRoot and setManifestData below.
            final ModificationKey key = folio.acquireKey(null, false);
            folio.setLibraryData(null, parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "number"),
                    null, null, false, null, null);
            // Only the path part of folioDir is kept; a Uri with path /x/folio gives the root File
            // /x/folio.
            folio.setRoot(key, new File(folioDir.getPath()));
            // Any binding value other than exactly "right", including a missing one, means left
            // binding.
            final boolean rightBinding = "right".equals(parser.getAttributeValue(null, "binding"));
            final SupportedOrientations orientation = orientation(parser.getAttributeValue(null, "orientation"));
            final List<Article> articles = new ArrayList<Article>();
            // Children other than <article> are passed over by the skip below, along with
            // everything nested inside them.
            while (nextChild(parser)) {
                if ("article".equals(parser.getName())) {
                    // Articles are added in document order. One article with no id aborts the
                    // whole folio with FolioReaderException.
                    articles.add(new Article(folio, required(parser, "id"), parser.getAttributeValue(null, "title")));
                }
                // skip runs for every child, matched or not, so the parser ends on that child's
                // end tag before nextChild looks for the next sibling.
                skip(parser);
            }
            // Called only after the loop, so the whole article list is handed over at once.
            folio.setManifestData(key, rightBinding, orientation, articles);
            return folio;
        } catch (XmlPullParserException e) {
            throw new FolioReaderException("Malformed Folio.xml", e);
        } catch (IOException e) {
            throw new FolioReaderException("Cannot read Folio.xml", e);
        } finally {
            close(in);
        }
    }

    /**
     * Reads an article's manifest; relative sources resolve against articleRoot. The plain format
     * holds nothing that depends on the binding. Closes in on every path.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream in, File articleRoot, boolean isRightBinding) throws FolioReaderException {
        try {
            final XmlPullParser parser = open(in, "article");
            final ArticleDescriptor descriptor = new ArticleDescriptor();
            // Only the exact string "true" counts; "TRUE", "1" or a missing attribute all give
            // false.
            descriptor.trusted = "true".equals(parser.getAttributeValue(null, "trusted"));
            while (nextChild(parser)) {
                if ("tile".equals(parser.getName())) {
                    final Tile tile = new Tile();
                    // type is checked before src, so a tile missing both reports the missing type.
                    final String type = required(parser, "type");
                    if ("raster".equals(type)) {
                        tile.content = new RasterAsset();
                    } else if ("pdf".equals(type)) {
                        // A pdf tile without a thumbnail attribute is rejected here; the value
                        // itself is read again below for every tile type.
                        required(parser, "thumbnail");
                        tile.content = new PdfAsset();
                    } else if ("html".equals(type)) {
                        tile.content = new HtmlAsset();
                    } else {
                        // Tile type names are case-sensitive, so type="PDF" is rejected as
                        // unknown, unlike the overlay type test, which ignores case.
                        throw new FolioReaderException("Unknown tile type " + type, null);
                    }
                    // A relative src such as "page1.jpg" under articleRoot /f/a1 becomes a file
                    // Uri for /f/a1/page1.jpg; a src with a scheme stays as written.
                    tile.content.uri = resolve(articleRoot, required(parser, "src"));
                    final String thumbnail = parser.getAttributeValue(null, "thumbnail");
                    if (thumbnail != null) {
                        // Thumbnails are always RasterAssets, even for pdf and html tiles.
                        tile.browseThumbnail = new RasterAsset();
                        tile.browseThumbnail.uri = resolve(articleRoot, thumbnail);
                    }
                    descriptor.tiles.add(tile);
                } else if ("overlay".equals(parser.getName())
                        && OverlayType.WEBVIEW.name().equalsIgnoreCase(parser.getAttributeValue(null, "type"))) {
                    // Reached only for <overlay> elements whose type matches WEBVIEW ignoring
                    // case, so type="WebView" is accepted. Other overlays, and overlays with no
                    // type, go straight to skip and are dropped.
                    final WebviewOverlay overlay = new WebviewOverlay();
                    overlay.id = required(parser, "id");
                    overlay.uri = resolve(articleRoot, required(parser, "src"));
                    // Bounds are required integers with surrounding spaces trimmed: x=" 12 " gives
                    // 12, while "12px" or "1.5" fails the whole article.
                    overlay.x = intAttribute(parser, "x");
                    overlay.y = intAttribute(parser, "y");
                    overlay.width = intAttribute(parser, "width");
                    overlay.height = intAttribute(parser, "height");
                    // As with trusted, only the exact string "true" turns autoload on.
                    overlay.autoload = "true".equals(parser.getAttributeValue(null, "autoload"));
                    descriptor.overlays.add(overlay);
                }
                skip(parser);
            }
            return descriptor;
        } catch (XmlPullParserException e) {
            throw new FolioReaderException("Malformed article Folio.xml", e);
        } catch (IOException e) {
            throw new FolioReaderException("Cannot read article Folio.xml", e);
        } finally {
            close(in);
        }
    }

    /** Positions the parser on the root element, which must be named rootName. */
    private static XmlPullParser open(InputStream in, String rootName)
            throws XmlPullParserException, IOException, FolioReaderException {
        final XmlPullParser parser = Xml.newPullParser();
        // A null encoding tells the parser to detect the encoding itself from the XML declaration
        // or the bytes.
        parser.setInput(in, null);
        // nextTag passes over the prolog, whitespace and comments to reach the first tag, and
        // throws if it meets text instead. A wrong root name, such as <folio> given to the article
        // reader, fails here.
        if (parser.nextTag() != XmlPullParser.START_TAG || !rootName.equals(parser.getName())) {
            throw new FolioReaderException("Folio.xml root is not <" + rootName + ">", null);
        }
        return parser;
    }

    /** Moves to the root's next child element; false at the root's end. */
    private static boolean nextChild(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event;
        do {
            // Text, comments and other events between children are passed over. Only a start tag
            // (the next child) or an end tag stops the loop; the end tag must be the root's own,
            // because skip has already consumed each child's end.
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT);
        // The root's end tag must come before the document ends, so a truncated file fails here
        // rather than yielding a partial result.
        if (event == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("Unexpected end of document");
        }
        return event == XmlPullParser.START_TAG;
    }

    /** Skips the current element with its children, ending on its end tag. */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Depth starts at 1 because the parser sits on the element's start tag. For
        // <tile><x/></tile> depth goes to 2 at <x>, 1 at </x>, and 0 at </tile>, where the loop
        // stops.
        for (int depth = 1; depth > 0; ) {
            final int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // A document that ends inside the element is malformed and is reported as such
                // rather than looping.
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
    }

    private static String required(XmlPullParser parser, String name) throws FolioReaderException {
        // Looked up without a namespace; only a missing attribute (null) fails.
        final String value = parser.getAttributeValue(null, name);
        if (value == null) {
            // The message names the element and the attribute, for example "<tile> has no src".
            throw new FolioReaderException("<" + parser.getName() + "> has no " + name, null);
        }
        return value;
    }

    private static int intAttribute(XmlPullParser parser, String name) throws FolioReaderException {
        try {
            return Integer.parseInt(required(parser, name).trim());
        } catch (NumberFormatException e) {
            // Keeps the NumberFormatException as the cause; a missing attribute has already failed
            // inside required.
            throw new FolioReaderException("<" + parser.getName() + "> has a bad " + name, e);
        }
    }

    /** A web address (any src with a scheme) stays as it is; a relative src resolves against its folder. */
    private static Uri resolve(File folder, String src) {
        final Uri uri = Uri.parse(src);
        // Any scheme makes the src count as absolute. A plain "pages/p1.png" has none and is
        // joined to the folder, and the file's existence is never checked.
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(folder, src));
    }

    private static SupportedOrientations orientation(String value) {
        // Matching is exact and case-sensitive; a missing value or one such as "Portrait" falls
        // through to NONE.
        if ("portrait".equals(value)) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if ("landscape".equals(value)) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        } else if ("both".equals(value)) {
            return SupportedOrientations.BOTH;
        }
        return SupportedOrientations.NONE;
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
            // nothing more to read
        }
    }
}
