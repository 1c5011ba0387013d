/*
 * Holds one folio's catalog data, its local install state and its article list. setLibraryData and
 * setEntitlementType take no key. The viewable, install, volume, root and manifest setters need
 * the key an owning operation got through acquireKey. Every setter except setRoot fires a property
 * change after storing. Grouped updates happen under the folio's lock, the article getters hand
 * out unmodifiable copies, and persist writes the folio through the statically injected
 * PersistenceManager.
 */
package com.renvavan.samgukji.an.model;

import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One issue: its library data from the publisher's catalog, its local state, and its articles
 * (index 0 leftmost) read from its Folio.xml.
 */
public class Folio extends ContentImpl<Folio> {

    /** Set by the module's static injection. */
    @Inject static PersistenceManager _persistenceManager;

    private final String _id;
    private String _productId;
    private String _magazineTitle;
    private String _folioNumber;
    private Date _date;
    private String _price;
    private boolean _free;
    private String _entitlementType;
    private Boolean _stage = Boolean.FALSE;
    private String _coverUrl;
    private String _downloadUrl;

    private boolean _viewable = false;
    private boolean _installed = false;
    private String _volumeId;
    private String _rootPath;
    private boolean _rightBinding = false;
    /**
     * These defaults stay until setManifestData stores what the manifest says.
     */
    private SupportedOrientations _orientation = SupportedOrientations.BOTH;
    private ScrollPosition _scrollPosition = ScrollPosition.BEGINNING;
    /**
     * setManifestData keeps these in step: the list holds the article order, and the map holds the
     * same articles by id.
     */
    private final List<Article> _articles = new ArrayList<Article>();
    private final Map<String, Article> _partsMap = new LinkedHashMap<String, Article>();

    public Folio(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    /** The folio's folder name on its volume. */
    public String getLocalStorageId() {
        // Same as the id, so Article.getLocalStorageId prefixes the id to the article id.
        return _id;
    }

    public String getProductId() { return _productId; }
    public String getMagazineTitle() { return _magazineTitle; }
    public String getFolioNumber() { return _folioNumber; }
    public Date getDate() { return _date; }
    public String getPrice() { return _price; }
    public boolean isFree() { return _free; }
    public String getEntitlementType() { return _entitlementType; }
    public Boolean isStage() { return _stage; }
    public String getCoverUrl() { return _coverUrl; }
    public String getDownloadUrl() { return _downloadUrl; }

    /** Sets the library data from the publisher's catalog. */
    public void setLibraryData(String productId, String magazineTitle, String folioNumber, Date date, String price,
            boolean free, String coverUrl, String downloadUrl) {
        // All catalog fields are stored in one lock hold, and one "libraryData" change is fired
        // for all of them.
        synchronized (this) {
            _productId = productId;
            _magazineTitle = magazineTitle;
            _folioNumber = folioNumber;
            _date = date;
            _price = price;
            _free = free;
            _coverUrl = coverUrl;
            _downloadUrl = downloadUrl;
        }
        firePropertyChange("libraryData");
    }

    public void setEntitlementType(String entitlementType) {
        _entitlementType = entitlementType;
        firePropertyChange("entitlementType");
    }

    public boolean isViewable() {
        return _viewable;
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        // checkKey throws IllegalArgumentException for any other key before the field changes, so
        // a refused call leaves the folio unchanged and fires nothing.
        checkKey(key);
        _viewable = viewable;
        firePropertyChange("isViewable");
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
        firePropertyChange("isInstalled");
    }

    public String getVolumeId() {
        return _volumeId;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        checkKey(key);
        _volumeId = volumeId;
        firePropertyChange("volumeId");
    }

    /** The folder holding Folio.xml and the article folders. */
    public File getRoot() {
        return _rootPath == null ? null : new File(_rootPath);
    }

    public void setRoot(ModificationKey key, File root) {
        checkKey(key);
        // Stored as an absolute path string; getRoot builds a new File from it on each call, and
        // null clears it.
        _rootPath = root == null ? null : root.getAbsolutePath();
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    public SupportedOrientations getOrientation() {
        return _orientation;
    }

    /** Sets what the folio's Folio.xml says: binding, orientations and articles in order. */
    public void setManifestData(ModificationKey key, boolean rightBinding, SupportedOrientations orientation, List<Article> articles) {
        checkKey(key);
        synchronized (this) {
            _rightBinding = rightBinding;
            _orientation = orientation;
            // Both collections are cleared and refilled, so the manifest's articles replace all
            // earlier ones. Example: articles a, b, a2, where a2 has a's id: the list holds three,
            // the map holds two, with a2 under a's id in the first position.
            _articles.clear();
            _partsMap.clear();
            for (Article article : articles) {
                _articles.add(article);
                _partsMap.put(article.getId(), article);
            }
        }
        firePropertyChange("articles");
    }

    public synchronized List<Article> getArticles() {
        // The copy is made under the lock, so callers can iterate it while the manifest is
        // replaced.
        return Collections.unmodifiableList(new ArrayList<Article>(_articles));
    }

    /** The folio's parts, its articles keyed by id. */
    public synchronized Map<String, Article> getPartsMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, Article>(_partsMap));
    }

    public synchronized ScrollPosition getScrollPosition() {
        return _scrollPosition;
    }

    public void setScrollPosition(ScrollPosition scrollPosition) {
        synchronized (this) {
            _scrollPosition = scrollPosition;
        }
        firePropertyChange("scrollPosition");
    }

    public void persist() throws SQLException {
        // An SQLException from the save propagates to the caller, as in SignOut's loop.
        _persistenceManager.saveFolio(this);
    }
}
