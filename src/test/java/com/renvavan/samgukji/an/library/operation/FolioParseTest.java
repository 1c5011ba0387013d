/*
 * Tests article and folio parsing on manifests written into a temporary folder or read from the
 * stub library. The folio helper builds a folio rooted in that folder with one article per
 * argument, writing Folio.xml only for arguments that are not null. recordParsing listens on each
 * article's changed signal and logs, in order, the ids whose descriptor was set. Single articles
 * are parsed with an injected ArticleParse, and whole folios with a FolioParse from the operation
 * factory run on the calling thread. Failures are checked through the exception thrown, the logged
 * client events and the descriptors left unset.
 */
package com.renvavan.samgukji.an.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.foliomodel.parser.FolioReaderException;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.utils.ModificationKey;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FolioParseTest {

    /**
     * A fresh folder is made per test, so the article folders a0, a1 and so on never clash.
     */
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * Article ids in the order their descriptor was set, which is the order of parsing.
     */
    private final List<String> _parsedIds = new ArrayList<String>();

    /** A folio in a temporary folder; each article gets the given manifest, or none when null. */
    private Folio folio(String... manifests) throws Exception {
        Folio folio = new Folio("tmp");
        // The key from acquireKey is what allows the root and the manifest data to be changed, and
        // the same key is used for both.
        ModificationKey key = folio.acquireKey(null, false);
        folio.setRoot(key, _tmp.getRoot());
        List<Article> articles = new ArrayList<Article>();
        for (int i = 0; i < manifests.length; i++) {
            // Article ids a0, a1 and so on match the folder that each manifest is written to.
            articles.add(new Article(folio, "a" + i, null));
            if (manifests[i] != null) {
                File dir = _tmp.newFolder("a" + i);
                Files.write(new File(dir, "Folio.xml").toPath(), manifests[i].getBytes(StandardCharsets.UTF_8));
            }
        }
        folio.setManifestData(key, false, SupportedOrientations.BOTH, articles);
        return recordParsing(folio);
    }

    private Folio recordParsing(Folio folio) {
        for (final Article article : folio.getArticles()) {
            article.getChangedSignal().add(changes -> {
                // Only the first change of each notification is looked at, and a notification
                // whose first change is the descriptor counts as one parse.
                if ("descriptor".equals(changes.get(0).getPropertyName())) {
                    _parsedIds.add(article.getId());
                }
            });
        }
        return folio;
    }

    private static String loggedEvents() {
        // Joins the messages logged under tag Dps.LOGGING, one per line, so a test can search them
        // for a client event.
        return ShadowLog.getLogsForTag("Dps.LOGGING").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void articleParseHandsTheDescriptorToTheArticle() throws Throwable {
        Folio folio = folio("<article trusted=\"true\"><tile type=\"raster\" src=\"p.png\"/></article>");
        Article article = folio.getArticles().get(0);
        // inject fills the parse's dependencies from the graph, and doWork then runs it on the
        // test thread.
        _graph.inject(new ArticleParse(article, false)).doWork();
        assertEquals(Arrays.asList("a0"), _parsedIds);
        assertTrue(article.isTrustedContent());
        // The tile src is resolved against the article's folder, so p.png becomes a file URI under
        // a0.
        assertEquals(Uri.fromFile(new File(_tmp.getRoot(), "a0/p.png")), article.getDescriptor().tiles.get(0).content.uri);
    }

    @Test
    public void articleParseReportsAndRethrowsMissingOrBadManifests() throws Throwable {
        // Article a0 has no manifest, and a1 has one that is cut off mid-tag.
        Folio folio = folio(null, "<article><tile");
        try {
            _graph.inject(new ArticleParse(folio.getArticles().get(0), false)).doWork();
            fail("missing manifest accepted");
        } catch (FileNotFoundException expected) {
            // A missing manifest is logged as MISSING_DATA with reason CANNOT_LOAD_ARTICLE, and
            // the FileNotFoundException is rethrown. The full log is the failure message.
            assertTrue(loggedEvents(), loggedEvents().contains("issueId=tmp, clientEvent=VIEWER_ARTICLE_ERROR, "
                    + "clientEventErrorType=MISSING_DATA, articleId=a0, clientEventUnderlyingReason=CANNOT_LOAD_ARTICLE"));
        }
        try {
            _graph.inject(new ArticleParse(folio.getArticles().get(1), false)).doWork();
            fail("bad manifest accepted");
        } catch (FolioReaderException expected) {
            assertTrue(loggedEvents(), loggedEvents().contains("clientEventErrorType=XML_PARSE, articleId=a1"));
        }
        // Neither failure sets a descriptor.
        assertTrue(_parsedIds.isEmpty());
    }

    @Test
    public void folioParseParsesTheStartArticleFirstThenTheOthers() throws Exception {
        // Reads the stub folio's top-level Folio.xml with its folder as the base URI, which gives
        // the articles cover, feature and back.
        File dir = new File("stubs/library/sample-left").getAbsoluteFile();
        Folio folio = recordParsing(_graph.get(FolioXmlReader.class).readTopLevelFolioXml(
                new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir)));
        // Index 2 is the start article, back, so it is parsed first and the rest follow in folio
        // order: back, cover, feature.
        FolioParse parse = _graph.get(OperationFactory.class).createFolioParse(folio, 2);
        final List<Integer> progress = new ArrayList<Integer>();
        parse.getProgressSignal().add(value -> progress.add(value.getParsedCount()));
        // Passing Runnable::run as the executor runs the whole parse on this thread, so the
        // results are ready when start returns.
        parse.start(Runnable::run);
        assertNull(parse.getThrowable());
        assertEquals(Arrays.asList("back", "cover", "feature"), _parsedIds);
        // The progress signal fires once per parsed article with the running count: 1, 2, 3.
        assertEquals(Arrays.asList(1, 2, 3), progress);
        assertNotNull(folio.getPartsMap().get("feature").getDescriptor());
    }

    @Test
    public void folioParseEndsWithTheFirstFailure() throws Exception {
        String good = "<article><tile type=\"raster\" src=\"p.png\"/></article>";
        Folio folio = folio(good, "<article><tile type=\"raster\"", good);
        // With start index 0, a0 parses, a1 fails on its cut-off manifest and a2 is never reached.
        FolioParse parse = _graph.get(OperationFactory.class).createFolioParse(folio, 0);
        parse.start(Runnable::run);
        assertTrue(parse.getThrowable() instanceof FolioReaderException);
        assertEquals(Arrays.asList("a0"), _parsedIds);
        // The progress count includes only the article parsed before the failure.
        assertEquals(1, parse.getProgress().getParsedCount());
        assertNull(folio.getArticles().get(2).getDescriptor());
    }
}
