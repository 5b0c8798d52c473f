/*
 * Chooses language codes and flag drawables. getLanguageDefault maps the device locale to a
 * Language name and singles out British English and Brazilian Portuguese. getLanguageFlag picks a
 * flag from the language and the user's stored nationality, and falls back to the language's own
 * flag.
 */
package com.drabenex.gamescommon.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.nationality.Nationality;

import java.util.Locale;

public class FlagUtils {

    /**
     * For other locales it returns the upper-cased language code, which may not match any Language
     * constant. For example, en_GB gives EN_UK, en_US gives EN, pt_BR gives PT_BR and fr_FR gives
     * FR.
     */
    @SuppressLint("DefaultLocale")
    public static String getLanguageDefault(){
        final Locale loc = Locale.getDefault();
        String systemLang = loc.getLanguage().toUpperCase();
        String systemCountry = loc.getCountry().toUpperCase();

        String CURRENT_LANGUAGE;

        String UKCOUNTRY = Locale.UK.getCountry();

        if (systemLang.equals(Language.EN.name())) {
            if (systemCountry.equals(UKCOUNTRY)) {
                CURRENT_LANGUAGE = Language.EN_UK.name();
            }else{
                CURRENT_LANGUAGE = Language.EN.name();
            }
        } else if (systemLang.equals(Language.PT.name())) {
            if (systemCountry.equals(Nationality.BR.name())) {
                CURRENT_LANGUAGE = Language.PT_BR.name();
            }else{
                CURRENT_LANGUAGE = Language.PT.name();
            }
        }else{
            CURRENT_LANGUAGE = systemLang;
        }
        return CURRENT_LANGUAGE;
    }

	/**
	 * Obtiene el flag de un idioma teniendo en cuenta la nacionalidad del usuario
	 * @param context context
	 * @param language el idioma
	 * @return el idRes del flag
	 */
	public static int getLanguageFlag(Context context, Language language) {
		return getLanguageFlag(context, LanguageResourceMapper.getByCode(language));
	}
	
	/**
	 * Only PT and EN are overridden, and only when a nationality is stored. PT with BR nationality
	 * gets the Brazilian flag and any other nationality the Portuguese one. EN with US gets the US
	 * flag and otherwise the British one. Every other case leaves res at 0 and uses the mapping's
	 * own flag.
	 */
	public static int getLanguageFlag(Context context, LanguageResourceMapper mappingFlag) {
		int res = 0;
		CredentialsManager_ credentialsManager = CredentialsManager_.getInstance_(context);
		if (credentialsManager.getNationality() != null) {

            String languageCode = mappingFlag.getCode().toString();
            String nationalityName = credentialsManager.getNationality().toString();

            if (languageCode.compareTo(Language.PT.name()) == 0) {
                res = (nationalityName.compareTo(Nationality.BR.name()) == 0)?R.drawable.country_br:R.drawable.country_pt;
            }else if (languageCode.compareTo(Language.EN.name()) == 0) {
                res = (nationalityName.compareTo(Nationality.US.name()) == 0)?R.drawable.country_us:R.drawable.country_gb;
            }
        }
		if (res == 0) {
			res = mappingFlag.getFlagResource();
		}
		return res;
	}

}
