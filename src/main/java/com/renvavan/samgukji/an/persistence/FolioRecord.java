/*
 * Maps a Folio to one row of the folio table and back: the constructor copies a folio's getters
 * into columns, and toFolio rebuilds a folio from them. Guarded state is set through a
 * modification key. The root folder is stored as its absolute path and the reading position as its
 * focus index.
 */
package com.renvavan.samgukji.an.persistence;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.ScrollPosition;
import com.renvavan.samgukji.an.utils.ModificationKey;

import java.io.File;
import java.util.Date;

/** The stored row of a folio: identity, library data, local state, folder and reading position. */
@DatabaseTable(tableName = "folio")
class FolioRecord {
    /**
     * The folio id is the primary key, so saving a folio again updates its existing row.
     */
    @DatabaseField(id = true) String id;
    @DatabaseField String productId;
    @DatabaseField String magazineTitle;
    @DatabaseField String folioNumber;
    /**
     * Stored as epoch milliseconds in a long column.
     */
    @DatabaseField(dataType = DataType.DATE_LONG) Date date;
    @DatabaseField String price;
    @DatabaseField boolean free;
    @DatabaseField String entitlementType;
    @DatabaseField String coverUrl;
    @DatabaseField String downloadUrl;
    @DatabaseField boolean viewable;
    @DatabaseField boolean installed;
    @DatabaseField String volumeId;
    @DatabaseField String rootPath;
    /**
     * Holds -1 for ScrollPosition.BEGINNING.
     */
    @DatabaseField int focusIndex;

    /** For ORMLite. */
    FolioRecord() {
    }

    FolioRecord(Folio folio) {
        id = folio.getId();
        productId = folio.getProductId();
        magazineTitle = folio.getMagazineTitle();
        folioNumber = folio.getFolioNumber();
        date = folio.getDate();
        price = folio.getPrice();
        free = folio.isFree();
        entitlementType = folio.getEntitlementType();
        coverUrl = folio.getCoverUrl();
        downloadUrl = folio.getDownloadUrl();
        viewable = folio.isViewable();
        installed = folio.isInstalled();
        volumeId = folio.getVolumeId();
        // A folio without a root stores null, which toFolio turns back into a null root.
        rootPath = folio.getRoot() == null ? null : folio.getRoot().getAbsolutePath();
        focusIndex = folio.getScrollPosition().getFocusIndex();
    }

    /** A folio with this row's state; its articles are not set. */
    Folio toFolio() {
        final Folio folio = new Folio(id);
        // The key is taken by the viewable, installed, volume and root setters below; library
        // data, entitlement type and scroll position are set without it.
        final ModificationKey key = folio.acquireKey(null, false);
        folio.setLibraryData(productId, magazineTitle, folioNumber, date, price, free, coverUrl, downloadUrl);
        folio.setEntitlementType(entitlementType);
        folio.setViewable(key, viewable);
        folio.setInstalled(key, installed);
        folio.setVolumeId(key, volumeId);
        folio.setRoot(key, rootPath == null ? null : new File(rootPath));
        // Reuses the BEGINNING constant for its index, so identity checks against it still hold;
        // any other index gets a new position.
        folio.setScrollPosition(focusIndex == ScrollPosition.BEGINNING.getFocusIndex()
                ? ScrollPosition.BEGINNING : new ScrollPosition(focusIndex));
        return folio;
    }
}
