/*
 * Stores one metadata row per language in DictionaryInfo. insert, delete and the lookup all
 * upper-case the language with the English locale, so they agree on the stored form. insert and
 * delete hand off to AbstractDao's generic methods, while the lookup opens and closes the helper
 * itself.
 */
package com.drabenex.apalabrados.database.dao;

import android.content.Context;

import com.drabenex.apalabrados.database.ApalabradosDatabaseHelper;
import com.drabenex.apalabrados.database.entity.DictionaryInfo;
import com.drabenex.gamescommon.database.dao.AbstractDao;
import com.drabenex.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Locale;

public class DictionaryInfoDao extends AbstractDao<DictionaryInfo> {

    public DictionaryInfoDao(Context context) {
        super(context);
    }

    /**
     * Changes the caller's object in place, so its language is upper-case after the call. A null
     * language throws before anything is written.
     */
    public void insert(DictionaryInfo dictionaryInfo) {
        dictionaryInfo.setLanguage(dictionaryInfo.getLanguage().toUpperCase(Locale.ENGLISH));
        super.insert(DictionaryInfo.class, dictionaryInfo);
    }

    /**
     * Normalizes the language the same way insert does, so the object passed in matches what was
     * stored.
     */
    public void delete(DictionaryInfo dictionaryInfo) {
        dictionaryInfo.setLanguage(dictionaryInfo.getLanguage().toUpperCase(Locale.ENGLISH));
        super.delete(DictionaryInfo.class, dictionaryInfo);
    }

    /**
     * Returns the single row for the language, because the column is unique. It returns null when
     * no row exists or when a SQLException is logged.
     */
    public DictionaryInfo findDictionaryInfoByLanguage(String language) {
        DictionaryInfo valueMatched = null;
        try {
            super.open();
            Dao<DictionaryInfo, String> dao = dbHelper.getDao(DictionaryInfo.class);
            QueryBuilder<DictionaryInfo, String> queryBuilder = dao.queryBuilder();
            Where<DictionaryInfo, String> where = queryBuilder.where();
            where.eq(DictionaryInfo.LANGUAGE, language.toUpperCase(Locale.ENGLISH));
            PreparedQuery<DictionaryInfo> preparedQuery = queryBuilder.prepare();
            valueMatched = dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Logger.e("DictionaryInfoDao", "ERROR EN findDictionaryInfoByLanguage", e);
        } finally {
            close();
        }
        return valueMatched;
    }

    @Override
    protected ApalabradosDatabaseHelper getDbHelper(Context context) {
        return new ApalabradosDatabaseHelper(context);
    }

}
