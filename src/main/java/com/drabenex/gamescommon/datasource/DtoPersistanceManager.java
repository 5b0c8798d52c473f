/*
 * Stores JSON-serialized objects in SharedPreferences, using one preferences file per tag with the
 * tag also as the key. Each loaded object is kept in an in-memory map, so later reads return the
 * same instance without parsing again. The read methods differ when nothing is stored: getDto
 * builds an object from an empty JSON object, getDtoIfPresent returns null, and getDtoPersisted
 * always reads storage again. afterInject must run before any other method, since it creates the
 * map.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Logger;
import com.google.gson.JsonParseException;

import java.util.HashMap;

public class DtoPersistanceManager {

    private static final String LOG_TAG = DtoPersistanceManager.class.getSimpleName();
    /**
     * Parsed as an empty JSON object, so Gson yields a fresh instance with every field at its
     * default value.
     */
    private static String PREFERENCES_DEFAULT_VALUE = "{ }";
    Context mContext;
    /**
     * Keyed by tag and holding the exact object handed out, so a change a caller makes to a
     * returned object is seen by later readers of that tag until it is reloaded or removed.
     */
    private HashMap<String, Object> mLoadedDtoMap;

    public void afterInject() {
        mLoadedDtoMap = new HashMap<String, Object>();
    }

    public <T> T getDto(String dtoTag, Class<T> dtoClass) {
        // Storage is read only on a cache miss; once a tag is cached, values written to the same
        // preferences by other code are not seen here.
        if (!mLoadedDtoMap.containsKey(dtoTag)) {
            String dtoJson = mContext.getSharedPreferences(dtoTag,
                    Context.MODE_PRIVATE).getString(dtoTag, PREFERENCES_DEFAULT_VALUE);
            T loadedDto = AppUtils.getGson().fromJson(dtoJson, dtoClass);
            mLoadedDtoMap.put(dtoTag, loadedDto);
        }
        return (T) mLoadedDtoMap.get(dtoTag);
    }

    /**
     * Retorna el DTO en memoria o si no lo encuentra, intenta cargarlo desde las SharedPreferences.
     */
    public <T> T getDtoIfPresent(String dtoTag, Class<T> dtoClass) {
        try {
            if (!mLoadedDtoMap.containsKey(dtoTag)) {
                String dtoJson = mContext.getSharedPreferences(dtoTag,
                        Context.MODE_PRIVATE).getString(dtoTag, null);
                if (dtoJson != null) {
                    T loadedDto = AppUtils.getGson().fromJson(dtoJson, dtoClass);
                    mLoadedDtoMap.put(dtoTag, loadedDto);
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            Logger.e(LOG_TAG, "GSON error parseando json de la clase: " + dtoClass.getSimpleName());
        }
        // Null when the tag is neither cached nor stored, or when the stored JSON fails to parse
        // and nothing was cached.
        return (T) mLoadedDtoMap.get(dtoTag);
    }

    /**
     * Carga el DTO desde el almacenamiento persistente.
     * Si no lo encuentra ahi, retorna el que haya en memoria (o null).
     */
    public <T> T getDtoPersisted(String dtoTag, Class<T> dtoClass) {
        String dtoJson = mContext.getSharedPreferences(dtoTag,
                Context.MODE_PRIVATE).getString(dtoTag, null);
        // When nothing is stored the cache is left as it is, so a previously cached object is
        // still returned.
        if (dtoJson != null) {
            T loadedDto = AppUtils.getGson().fromJson(dtoJson, dtoClass);
            mLoadedDtoMap.put(dtoTag, loadedDto);
        }
        return (T) mLoadedDtoMap.get(dtoTag);
    }

    public <T> void persistDto(String dtoTag, T dataObject) {
        // The cache is updated before the write, so readers get the new object even if
        // serialization or the commit then fails.
        mLoadedDtoMap.put(dtoTag, dataObject);
        String json = AppUtils.getGson().toJson(dataObject);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(dtoTag,
                Context.MODE_PRIVATE).edit();
        editor.putString(dtoTag, json);
        // commit writes synchronously on the calling thread and returns only after the write is
        // done.
        editor.commit();
    }
    
    public void removeDto(String dtoTag) {
        mLoadedDtoMap.remove(dtoTag);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(dtoTag,
                Context.MODE_PRIVATE).edit();
        editor.remove(dtoTag);
        editor.commit();
    }

}
