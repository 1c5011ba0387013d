/*
 * Saves folios through Folio.persist and reads them back with the injected PersistenceManager to
 * check which fields and state survive. One folio gets library data, an entitlement, downloaded
 * state, a volume, the stub folder as its root and a scroll position, and is persisted twice. A
 * bare folio is persisted once. The loaded list must hold exactly two folios, in either order: the
 * full one matching field for field and the bare one empty.
 */
package com.renvavan.samgukji.an.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.ScrollPosition;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceManagerTest {

    private final PersistenceManager _persistenceManager =
            MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class);

    @After
    public void releaseDatabase() {
        // Releases the ORMLite helper after each test so that the next test opens its own.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void persistedFolioLoadsBackWithItsStateAndArticles() throws Exception {
        Folio folio = new Folio("sample-left");
        ModificationKey key = folio.acquireKey(null, false);
        // The title contains an apostrophe and double quotes, to check that quoting survives
        // storage.
        folio.setLibraryData("com.example.left", "Riverside's \"Monthly\"", "Spring 2026", new Date(1767225600000L),
                "$1.99", false, "http://h/cover.png", "http://h/folio.zip");
        folio.setEntitlementType("purchased");
        folio.setViewable(key, true);
        folio.setInstalled(key, true);
        folio.setVolumeId(key, "internal");
        folio.setRoot(key, new File("stubs/library/sample-left").getAbsoluteFile());
        folio.setScrollPosition(new ScrollPosition(1));
        // Persisting again with scroll position 2 updates the same folio rather than adding
        // another, which is why only two folios load.
        folio.persist();
        folio.setScrollPosition(new ScrollPosition(2));
        folio.persist();
        new Folio("not-installed").persist();

        List<Folio> folios = _persistenceManager.loadFolios();
        assertEquals(2, folios.size());
        // The load order is not assumed, so the folio is picked by id.
        Folio loaded = folios.get(0).getId().equals("sample-left") ? folios.get(0) : folios.get(1);
        assertEquals("com.example.left", loaded.getProductId());
        assertEquals("Riverside's \"Monthly\"", loaded.getMagazineTitle());
        assertEquals(new Date(1767225600000L), loaded.getDate());
        assertEquals("$1.99", loaded.getPrice());
        assertEquals("purchased", loaded.getEntitlementType());
        assertTrue(loaded.isViewable() && loaded.isInstalled());
        assertEquals("internal", loaded.getVolumeId());
        assertEquals(folio.getRoot(), loaded.getRoot());
        assertEquals(new ScrollPosition(2), loaded.getScrollPosition());
        // The loaded folio has three articles with the back part installed, although no articles
        // were set on the saved folio.
        assertEquals(3, loaded.getArticles().size());
        assertTrue(loaded.getPartsMap().get("back").isInstalled());

        Folio other = folios.get(0) == loaded ? folios.get(1) : folios.get(0);
        assertFalse(other.isInstalled());
        // A folio persisted with nothing set loads as not installed, at the beginning, with no
        // articles.
        assertEquals(ScrollPosition.BEGINNING, other.getScrollPosition());
        assertTrue(other.getArticles().isEmpty());
    }
}
