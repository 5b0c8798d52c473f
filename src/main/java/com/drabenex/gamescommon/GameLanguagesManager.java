/*
 * Stores the available language strings in DrabenexGamesPreferences as one semicolon-joined
 * string, and keeps the parsed list cached in memory after the first read or write.
 */
package com.drabenex.gamescommon;

import java.util.Arrays;
import java.util.List;

public class GameLanguagesManager {

    DrabenexGamesPreferences mDrabenexGamesPreferences;

    private List<String> availableLanguages = null;

    public List<String> getAvailableLanguages() {

        // Returns null while nothing is saved, and a null result is read again on the next call;
        // the Arrays.asList list is fixed-size.
        if (availableLanguages == null) {
            String savedLanguages = mDrabenexGamesPreferences.getString("availableLanguages", null);

            if (savedLanguages != null) {
                availableLanguages = Arrays.asList(savedLanguages.split(";"));
            }
        }

        return availableLanguages;
    }

    public void setAvailableLanguages(List<String> availableLanguages) {
        this.availableLanguages = availableLanguages;

        // Each entry gets a trailing separator, so [en, es] becomes "en;es;"; split drops the
        // trailing empty piece and reads it back as [en, es].
        String languages = "";
        for (String language : availableLanguages) {
            languages += language + ";";
        }

        mDrabenexGamesPreferences.putString("availableLanguages", languages);
    }
}
