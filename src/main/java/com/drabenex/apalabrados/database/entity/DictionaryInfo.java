/*
 * ORMLite entity for the DictionaryInfo table, holding one row per language. Each row records a
 * version string and an integer pre-cache letters size next to a generated id. The language column
 * is unique, and DictionaryInfoDao upper-cases it before every write or lookup, so two spellings
 * of the same code cannot make two rows. The constants name the columns for query building.
 */
package com.drabenex.apalabrados.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DictionaryInfo")
public class DictionaryInfo {

    public static final String ID = "_id";
    public static final String LANGUAGE = "language";
    public static final String VERSION = "version";
    public static final String PRE_CACHE_LETTERS_SIZE = "preCacheLettersSize";

    @DatabaseField(columnName = ID, generatedId = true)
    private Long id;

    /**
     * A second insert for the same language breaks this unique constraint and fails.
     */
    @DatabaseField(canBeNull = false, columnName = LANGUAGE, unique = true)
    private String language;

    @DatabaseField(canBeNull = false, columnName = VERSION)
    private String version;

    /**
     * A primitive int can never be null, so the column always holds a number, and it is 0 for an
     * instance made by the no-arg constructor.
     */
    @DatabaseField(canBeNull = false, columnName = PRE_CACHE_LETTERS_SIZE)
    private int preCacheLettersSize;

    public DictionaryInfo() {
        // Nedded by the ORM lite
    }

    public DictionaryInfo(String language, String version, int preCacheLettersSize) {
        this.language = language;
        this.version = version;
        this.preCacheLettersSize = preCacheLettersSize;
    }

    public String getLanguage() {
        return language;
    }

    public int getPreCacheLettersSize() {
        return preCacheLettersSize;
    }

    /**
     * DictionaryInfoDao calls this to replace the language with its upper-cased form before
     * inserting or deleting.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "DiccionaryInfo: [ id: " + id + ", language: " + language + ", version: " + version + ", preCacheLetterSize: "
                        + preCacheLettersSize + "]";
    }
}
