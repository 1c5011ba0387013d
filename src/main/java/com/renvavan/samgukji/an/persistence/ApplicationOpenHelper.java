/*
 * Opens the app's SQLite database through ORMLite at schema version 1 and, when the database is
 * first created, builds the folio table from FolioRecord's annotations.
 */
package com.renvavan.samgukji.an.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The app's database: one table of folios. */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    public ApplicationOpenHelper(Context context) {
        // Passes no cursor factory; onUpgrade runs only when the version number given here rises
        // above the stored one.
        super(context, "dps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, FolioRecord.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked and escapes
            // from whichever call opened the database.
            throw new IllegalStateException("Cannot create the folio table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
