/*
 * Reads and writes Dictionary rows. Each method opens the dbHelper inherited from AbstractDao and
 * closes it in a finally block. Language codes are upper-cased with the English locale before they
 * are stored or matched, so "es" and "ES" refer to the same rows. insertAllValid bulk-loads a
 * comma-separated word list for one language, findWords checks several words in a single query,
 * and deleteDictionaryByLanguage removes one language's rows.
 */
package com.drabenex.apalabrados.database.dao;

import android.content.Context;
import android.util.Log;

import com.drabenex.apalabrados.WordUtils;
import com.drabenex.apalabrados.database.ApalabradosDatabaseHelper;
import com.drabenex.apalabrados.database.entity.Dictionary;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.gamescommon.database.dao.AbstractDao;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class DictionaryDao extends AbstractDao<Dictionary> {

    public DictionaryDao(Context context) {
        super(context);
    }

    /**
     * Returns the number of rows removed. A SQLException reaches the caller only after the
     * connection has been closed. A null language throws on toUpperCase.
     */
    public int deleteDictionaryByLanguage(String language) throws SQLException {
        int deletedEntries = 0;

        try {
            super.open();
            Dao<Dictionary, String> dao = dbHelper.getDao(Dictionary.class);
            DeleteBuilder<Dictionary, String> deleteBuilder = dao.deleteBuilder();
            Where<Dictionary, String> where = deleteBuilder.where();
            where.eq(Dictionary.LANGUAGE, language.toUpperCase(Locale.ENGLISH));
            PreparedDelete<Dictionary> preparedDelete = deleteBuilder.prepare();
            deletedEntries = dao.delete(preparedDelete);
        } finally {
            close();
        }

        return deletedEntries;
    }

    /**
     * Builds WHERE (word = w1 OR word = w2 ...) AND language = L and returns only the rows that
     * match, so a word missing from the dictionary just has no row in the result. On SQLException
     * it returns an empty list rather than null.
     */
    public synchronized List<Dictionary> findWords(Word[] words, String language) {
        List<Dictionary> valueMatched = null;
        try {
            super.open();
            Dao<Dictionary, String> dao = dbHelper.getDao(Dictionary.class);
            QueryBuilder<Dictionary, String> queryBuilder = dao.queryBuilder();
            Where<Dictionary, String> where = queryBuilder.where();
            int countWords = 0;
            for (Word entry : words) {
                where.eq(Dictionary.WORD, entry.getWord());
                countWords++;
            }

            // ORMLite's or(n) and and(n) merge the last n clauses. For example, with three words
            // the three eq clauses become one OR group, and and(2) below joins that group with the
            // language clause. With one word its single eq clause stands on its own.
            if (countWords > 1) {
                where.or(countWords);
            }

            where.eq(Dictionary.LANGUAGE, language.toUpperCase(Locale.ENGLISH));
            where.and(2);
            PreparedQuery<Dictionary> preparedQuery = queryBuilder.prepare();
            valueMatched = dao.query(preparedQuery);
        } catch (SQLException e) {
            Log.e("DictionaryDao", "ERROR EN findWords", e);
            valueMatched = new ArrayList<Dictionary>();
        } finally {
            close();
        }

        return valueMatched;
    }

    /**
     * Throws when the list is null or empty. Any SQLException, such as a duplicate word and
     * language pair breaking the unique combination, propagates after close.
     */
    public void insertAllValid(final String language, final String words) throws Exception {
        if (words == null || words.length() == 0) {
            throw new Exception("El diccionario " + language
                    + " esta vacío");
        } else {
            Logger.i("DictionaryDao", "Inserting all words as valid");
        }

        // Timing is measured only in debug builds, and only for logging.
        long startTime = 0;
        if (StaticConfiguration.isDebug()) {
            startTime = System.currentTimeMillis();
        }

        try {
            open();

            final Dao<Dictionary, String> dao = dbHelper.getDao(Dictionary.class);

            // callBatchTasks lets ORMLite run all the inserts as one batch instead of handling
            // each row separately.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    int pos = 0;
                    int offset = 0;
                    do {
                        // Trace for "CASA,PERRO": indexOf gives 4, so "CASA" is taken and pos
                        // becomes 5. The next indexOf gives -1, so end becomes 10, "PERRO" is
                        // taken, and the loop stops.
                        offset = words.indexOf(',', pos);
                        int end = offset;
                        String word;
                        if (offset < 0) {
                            // se llego al final
                            end = words.length();

                        }
                        word = words.substring(pos, end);

                        // Words are upper-cased according to their own language before storing,
                        // while the language code itself always uses the English locale.
                        word = WordUtils.getLocalizedUpperCaseWord(word, language);

                        Dictionary dictionary = new Dictionary(word, language.toUpperCase(Locale.ENGLISH), true);
                        dao.create(dictionary);

                        // Moves past the comma so the next search starts at the first character of
                        // the following word.
                        pos = end + 1;

                    } while (offset > 0);
                    return null;
                }
            });
        } finally {
            close();

            if (StaticConfiguration.isDebug()) {
                long diff = System.currentTimeMillis() - startTime;
                Logger.i("DictionaryDao", "Execution time: " + diff / 1000.0
                        + " seconds");
            }

        }
    }

    /**
     * Each DAO instance builds its own helper over the same apalabrados.db file.
     */
    @Override
    protected ApalabradosDatabaseHelper getDbHelper(Context context) {
        return new ApalabradosDatabaseHelper(context);
    }
}
