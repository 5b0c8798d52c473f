/*
 * Opens apalabrados.db through ORMLite and builds the three entity tables: DictionaryInfo,
 * Dictionary and StockPileCache. When Android finds an older stored schema version it calls
 * onUpgrade, which drops all three tables and rebuilds them through onCreate. Every upgrade
 * therefore throws away stored dictionaries, dictionary metadata and cached stock piles. SQL
 * failures are logged and rethrown as unchecked exceptions.
 */
package com.drabenex.apalabrados.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabenex.apalabrados.database.entity.Dictionary;
import com.drabenex.apalabrados.database.entity.DictionaryInfo;
import com.drabenex.apalabrados.database.entity.StockPileCache;
import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ApalabradosDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened, which empties every table below.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "apalabrados.db";

    public ApalabradosDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Logger.i(ApalabradosDatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, DictionaryInfo.class);
            TableUtils.createTable(connectionSource, Dictionary.class);
            TableUtils.createTable(connectionSource, StockPileCache.class);
            // Registers a DAO for each entity with ORMLite's DaoManager, which caches DAOs by
            // connection source and class so later getDao calls can reuse them.
            DaoManager.createDao(connectionSource, DictionaryInfo.class);
            DaoManager.createDao(connectionSource, Dictionary.class);
            DaoManager.createDao(connectionSource, StockPileCache.class);
            Logger.i("DatabaseHelper", "apalabrados.db created.");
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Error in DatabaseHelper", e);
            // The overridden callbacks cannot declare SQLException, so the failure is wrapped in
            // an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Logger.i("DatabaseHelper", "Upgrading apalabrados.db");
            // The true flag tells ORMLite to ignore errors, so a table that is already missing
            // does not stop the upgrade.
            TableUtils.dropTable(connectionSource, DictionaryInfo.class, true);
            TableUtils.dropTable(connectionSource, Dictionary.class, true);
            TableUtils.dropTable(connectionSource, StockPileCache.class, true);
            // Recreates the tables with the current entity definitions after all three have been
            // dropped.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Error in DatabaseHelper", e);
            throw new RuntimeException(e);
        }
    }
}
