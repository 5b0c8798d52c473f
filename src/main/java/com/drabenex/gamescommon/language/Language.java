package com.drabenex.gamescommon.language;

import java.util.Locale;

/**
 * Idiomas de juego. El nombre de cada valor es el codigo que usa la API ("ES", "EN_UK", "PT_BR").
 */
public enum Language {

    EN, EN_UK, ES, PT, PT_BR, FR, IT, DE, CA, SV;

    public static final Language DEFAULT_LANGUAGE = EN;

    public static Language get(String code) {
        return get(code, true);
    }

    /**
     * @param useDefault si el codigo no es un idioma conocido devuelve DEFAULT_LANGUAGE en lugar de null
     */
    public static Language get(String code, boolean useDefault) {
        if (code != null) {
            String name = code.trim().toUpperCase(Locale.ENGLISH).replace('-', '_');
            for (Language language : values()) {
                if (language.name().equals(name)) {
                    return language;
                }
            }
        }
        return useDefault ? DEFAULT_LANGUAGE : null;
    }
}
