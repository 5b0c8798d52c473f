package com.drabenex.tools.nationality;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * The flag (drawable "country_" + code) and the name, in the user's language, of a nationality.
 */
public class NationalityManager {

    /**
     * @return the country's flag, or null when the app has none for it
     */
    public static Drawable getFlag(Context context, Nationality nationality) {
        int resId = context.getResources().getIdentifier("country_" + nationality.name().toLowerCase(Locale.US), "drawable", context.getPackageName());
        return resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    public static String getName(Context context, Nationality nationality) {
        return new Locale("", nationality.name()).getDisplayCountry();
    }
}
