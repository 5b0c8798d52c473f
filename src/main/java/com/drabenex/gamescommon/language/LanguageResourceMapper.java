/*
 * Pairs each Language with a flag drawable id and a name string id, found by a linear scan over
 * the values; a code with no entry falls back to the default language's entry.
 */
package com.drabenex.gamescommon.language;

import com.drabenex.R;

/**
 * Bandera y nombre de cada idioma de juego.
 * Solo EN, EN_UK, PT y PT_BR tienen bandera (los drawables country_*); el resto muestra solo el nombre.
 */
public enum LanguageResourceMapper {

    EN(Language.EN, R.drawable.country_us, R.string.language_en),
    EN_UK(Language.EN_UK, R.drawable.country_gb, R.string.language_en_uk),
    /**
     * A flag resource of 0 means there is no flag, so it is not a drawable id to load.
     */
    ES(Language.ES, 0, R.string.language_es),
    PT(Language.PT, R.drawable.country_pt, R.string.language_pt),
    PT_BR(Language.PT_BR, R.drawable.country_br, R.string.language_pt_br),
    FR(Language.FR, 0, R.string.language_fr),
    IT(Language.IT, 0, R.string.language_it),
    DE(Language.DE, 0, R.string.language_de),
    CA(Language.CA, 0, R.string.language_ca),
    SV(Language.SV, 0, R.string.language_sv);

    private final Language mCode;
    private final int mFlagResource;
    private final int mNameResource;

    LanguageResourceMapper(Language code, int flagResource, int nameResource) {
        mCode = code;
        mFlagResource = flagResource;
        mNameResource = nameResource;
    }

    public static LanguageResourceMapper getByCode(Language code) {
        for (LanguageResourceMapper mapper : values()) {
            if (mapper.mCode == code) {
                return mapper;
            }
        }
        // Reached only for a null argument, since every Language value has an entry here; the
        // recursion stops at once because DEFAULT_LANGUAGE has one.
        return getByCode(Language.DEFAULT_LANGUAGE);
    }

    public static LanguageResourceMapper getByString(String code) {
        // Unknown or null codes become EN through Language.get, so this never returns null;
        // "pt-br" turns into "PT_BR" and maps to PT_BR.
        return getByCode(Language.get(code));
    }

    public Language getCode() {
        return mCode;
    }

    public int getFlagResource() {
        return mFlagResource;
    }

    public int getNameResource() {
        return mNameResource;
    }
}
