/*
 * Holds one article's identity, install flag, parsed descriptor and a one-shot anchor. It is built
 * with its folio's key, so operations that own the folio can change it. The key-checked setter and
 * updateWith fire a property change after the change.
 */
package com.renvavan.samgukji.an.model;

import android.content.Context;

import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.io.File;

import javax.inject.Inject;

/** One article of a folio; its content lives in the folder named by its id. */
public class Article extends ContentImpl<Article> {

    /** Set by the module's static injection. */
    @Inject static Context _context;

    private final Folio _folio;
    private final String _id;
    private final String _title;
    private boolean _installed = false;
    private ArticleDescriptor _descriptor;
    private String _namedAnchor;

    public Article(Folio folio, String id, String title) {
        // Shares the folio's ModificationKey, so checkKey here accepts exactly the folio's key.
        super(folio);
        _folio = folio;
        _id = id;
        _title = title;
    }

    public Folio getFolio() {
        return _folio;
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public String getLocalStorageId() {
        // Example: folio "f1" and article id "a2" give "f1/a2".
        return _folio.getLocalStorageId() + "/" + _id;
    }

    public File getRoot() {
        // When the folio has no root, java.io.File treats the null parent as absent and gives just
        // the id as a relative path.
        return new File(_folio.getRoot(), _id);
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
        firePropertyChange("isInstalled");
    }

    /** Null until the article's manifest was parsed. */
    public synchronized ArticleDescriptor getDescriptor() {
        return _descriptor;
    }

    public void updateWith(ModificationKey key, ArticleDescriptor descriptor) {
        checkKey(key);
        synchronized (this) {
            _descriptor = descriptor;
        }
        // Fired outside the lock, so listeners don't run while the article's monitor is held.
        firePropertyChange("descriptor");
    }

    public boolean isTrustedContent() {
        // Read once into a local, so the null check and the field read use the same descriptor.
        final ArticleDescriptor descriptor = getDescriptor();
        return descriptor != null && descriptor.trusted;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /** The anchor a link asked for, handed out once. */
    public synchronized String getAndResetNamedAnchor() {
        final String anchor = _namedAnchor;
        // A second call returns null until setNamedAnchor runs again.
        _namedAnchor = null;
        return anchor;
    }
}
