/*
 * Reads and writes game settings in one SharedPreferences file whose name the application
 * supplies. afterInject must run before any getter or setter, since all of them go through
 * mPreferences. Each Preference overload uses the constant's name as the key and delegates to the
 * String overload.
 */
package com.drabenex.gamescommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ajustes del juego, guardados en el archivo de preferencias que indica la aplicacion.
 */
public class DrabenexGamesPreferences {

    /**
     * The constant names are the stored keys, so renaming one loses its saved value.
     */
    public enum Preference {
        SOUND, NOTIFICATIONS, NOTIFICATIONS_SOUND, NOTIFICATIONS_VIBRATE, ASK_CONFIRMATION, FAVORITES_ONLY, MAIL_NEWS,
        DISPLAY_FACEBOOK_NAME, DISPLAY_FACEBOOK_PICTURE, ALLOW_OG_POSTS, CHAT_ENABLE, GAME_LOCALE,
        LAST_ASKED_OG_PERMISSION, REPORTED_USERS, TOURNAMENTS
    }

    /**
     * La aplicacion indica el nombre de su archivo de preferencias.
     */
    public interface IApplicationSettings {
        String getSettingsPreferenceFile();
    }

    protected Context context;

    private SharedPreferences mPreferences;

    public void afterInject() {
        // The context must implement IApplicationSettings, or this cast throws ClassCastException.
        mPreferences = context.getSharedPreferences(((IApplicationSettings) context).getSettingsPreferenceFile(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Preference key, boolean defValue) {
        return getBoolean(key.name(), defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(Preference key, boolean value) {
        putBoolean(key.name(), value);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // ignored here and in the other setters.
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public String getString(Preference key, String defValue) {
        return getString(key.name(), defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(Preference key, String value) {
        putString(key.name(), value);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public long getLong(Preference key, long defValue) {
        return getLong(key.name(), defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(Preference key, long value) {
        putLong(key.name(), value);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void removeAll() {
        // Clears every key in the file, including keys written through the plain String overloads.
        mPreferences.edit().clear().commit();
    }
}
