/*
 * Builds the "market" event for all ANALYTICS_ALL types, carrying from, shop and extra parameters
 * plus the device language. The public constants pair attribute keys (*_ATTR) with values callers
 * pass to the matching setters; for example, setFrom(FROM_DASHBOARD) passes "dashboard" under the
 * key "from". Language is filled from the default locale at construction.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class MarketEvent extends BaseAnalyticsEvent {
    /**
     * Private, so callers can read it only through getEventId.
     */
    private static String EVENT_ID = "market";
    public static String FROM_ATTR = "from";
    public static String SHOP_ATTR = "shop";
    public static String EXTRA_ATTR = "extra";
    public static String SKINS = "skins";
    public static String LANGUAGE_ATTR = "language";
    public static String FROM_DASHBOARD = "dashboard";
    public static String FROM_GAMEBOARD = "gameboard";
    public static String SHOP_MARKET = "market";
    public static String SHOP_NO_COINS_DIALOG = "no_coins_dialog";
    public static String EXTRA_LETTERS = "letras";
    public static String EXTRA_VALIDATOR = "validador";
    public static String EXTRA_DICTIONARY = "diccionario";



    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    /**
     * Any string is accepted; the FROM_* constants are the predefined values.
     */
    public void setFrom(String from) {
        setParameter(FROM_ATTR, from);
    }

    public void setShop(String shop) {
        setParameter(SHOP_ATTR, shop);
    }

    public void setExtra(String extra) {
        setParameter(EXTRA_ATTR, extra);
    }

    public void setLanguage(String language) { setParameter(LANGUAGE_ATTR, language); }

    public MarketEvent (){
        setLanguage(Locale.getDefault().getLanguage());
    }
}
