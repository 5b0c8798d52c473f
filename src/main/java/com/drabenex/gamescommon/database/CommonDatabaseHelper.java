/*
 * Opens the "gamescommon.db" SQLite database through OrmLite and defines its two tables,
 * ChatHistory and NotificationsCache. Creation builds both tables and their DAOs. An upgrade drops
 * both tables and runs creation again, so stored rows are lost on any version change. SQL errors
 * are logged and rethrown unchecked.
 */
package com.drabenex.gamescommon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CommonDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this value makes existing installs run onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gamescommon.db";

    public CommonDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Logger.i(CommonDatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, ChatHistory.class);
            TableUtils.createTable(connectionSource, NotificationsCache.class);
            DaoManager.createDao(connectionSource, ChatHistory.class);
            DaoManager.createDao(connectionSource, NotificationsCache.class);
            Logger.i("DatabaseHelper", "gamescommon.db created.");
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Error in DatabaseHelper", e);
            // Rethrown unchecked so the caller of the open sees the failure instead of getting a
            // database without its tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Logger.i("DatabaseHelper", "Upgrading gamescommon.db");
            // The true flag ignores drop errors, so a table missing from the older schema does not
            // stop the upgrade.
            TableUtils.dropTable(connectionSource, ChatHistory.class, true);
            TableUtils.dropTable(connectionSource, NotificationsCache.class, true);
            // Rebuilds exactly the tables a fresh install gets.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e("DatabaseHelper", "Error in DatabaseHelper", e);
            throw new RuntimeException(e);
        }
    }
}
