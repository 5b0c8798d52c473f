/*
 * ORMLite entity for the Dictionary table, holding one row per word and language with a generated
 * id and a valid flag. Word and language together form a unique combination, so a word may appear
 * once per language. The DAOs use the column-name constants to build their queries.
 */
package com.drabenex.apalabrados.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Dictionary")
public class Dictionary {

    public static final String ID = "_id";
    public static final String VALID = "valid";
    public static final String WORD = "word";
    public static final String LANGUAGE = "language";

    @DatabaseField(columnName = ID, generatedId = true)
    private Long id;

    /**
     * uniqueCombo covers this column and language together, not word alone.
     */
    @DatabaseField(canBeNull = false, columnName = WORD, uniqueCombo = true)
    private String word;

    @DatabaseField(canBeNull = false, columnName = LANGUAGE, uniqueCombo = true)
    private String language;

    @DatabaseField(canBeNull = false, columnName = VALID)
    private Boolean valid;



    public Dictionary() {
        // Nedded by the ORM lite
    }

    /**
     * Stores the language exactly as given. DictionaryDao passes it already upper-cased.
     */
    public Dictionary(String word, String language, boolean valid) {
        this.word = word;
        this.language = language;
        this.valid = valid;
    }

    public Boolean getValid() {
        return valid;
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        return "Diccionary: [ id: " + id + ", word: " + word + ", language: " + language + ", valid: " + valid + "]";
    }

}
