package com.renvavan.samgukji.an.persistence;

import com.renvavan.samgukji.an.model.Folio;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager {
    @Inject
    public PersistenceManager() {
    }

    public void saveFolio(Folio folio) throws SQLException {
    }

    public java.util.List<Folio> loadFolios() throws SQLException {
        return new java.util.ArrayList<Folio>();
    }
}
