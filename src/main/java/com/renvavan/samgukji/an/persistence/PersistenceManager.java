/*
 * Stores folios as FolioRecord rows and reads them back, rebuilding the article lists of installed
 * folios from the Folio.xml in each folio's folder. The DAO is fetched from the open helper on
 * every call. A manifest that cannot be read is logged, and the folio is still returned, without
 * articles.
 */
package com.renvavan.samgukji.an.persistence;

import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/** Saves and loads folios through the app's database (ORMLite: statements take values as arguments). */
@Singleton
public class PersistenceManager {

    /** The database is opened at first use. */
    @Inject Provider<ApplicationOpenHelper> _openHelper;
    @Inject FolioXmlReader _folioXmlReader;

    @Inject
    public PersistenceManager() {
    }

    /**
     * Fetched on each call rather than kept in a field.
     */
    private Dao<FolioRecord, String> folioDao() throws SQLException {
        return _openHelper.get().getDao(FolioRecord.class);
    }

    public void saveFolio(Folio folio) throws SQLException {
        // createOrUpdate inserts or updates by id, so saving a folio twice leaves one row.
        folioDao().createOrUpdate(new FolioRecord(folio));
    }

    /** The saved folios; an installed one gets its articles again from the Folio.xml in its folder. */
    public List<Folio> loadFolios() throws SQLException {
        final List<Folio> folios = new ArrayList<Folio>();
        // Reads every row at once; an empty table gives an empty list.
        for (FolioRecord record : folioDao().queryForAll()) {
            final Folio folio = record.toFolio();
            // A folio marked installed but without a root keeps no articles.
            if (folio.isInstalled() && folio.getRoot() != null) {
                readArticles(folio);
            }
            folios.add(folio);
        }
        return folios;
    }

    private void readArticles(Folio folio) {
        final File root = folio.getRoot();
        try {
            // Passes the folio folder as a file URI alongside the stream of its Folio.xml.
            final Folio manifest = _folioXmlReader.readTopLevelFolioXml(
                    new FileInputStream(new File(root, "Folio.xml")), Uri.fromFile(root));
            final ModificationKey key = folio.acquireKey(null, false);
            final List<Article> articles = new ArrayList<Article>();
            // The parsed manifest is a separate Folio; each of its articles is copied into a new
            // Article owned by the saved folio, keeping its id and title.
            for (Article part : manifest.getArticles()) {
                final Article article = new Article(folio, part.getId(), part.getTitle());
                article.setInstalled(key, true);
                articles.add(article);
            }
            // Sets binding, orientation and articles together with the folio's key.
            folio.setManifestData(key, manifest.isRightBinding(), manifest.getOrientation(), articles);
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Cannot read the manifest of saved folio %s", folio.getId());
        }
    }
}
