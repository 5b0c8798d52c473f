/*
 * Stores a rack-state string per game id in a SharedPreferences file named after the user id.
 * getGameIds or setUserId must be called first to select that file, because the read, save and
 * remove methods all use the most recently selected one.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.Map;

@EBean
public class RackStateManager {
    private SharedPreferences mSharedPreferences;

    @RootContext
    Context context;

    public Map<String, ?> getGameIds(long userId) {
        mSharedPreferences = context.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
        return mSharedPreferences.getAll();
    }

    /**
     * Returns null when no user has been selected yet, and an empty string for a game id with
     * nothing saved.
     */
    public String getRackStateString(long gameId){
        if (mSharedPreferences != null)
            return mSharedPreferences.getString(String.valueOf(gameId), "");
        else
            return null;
    }

    public void removeGameState(long gameId) {
        // A user must have been selected first, and commit writes to disk synchronously before
        // returning.
        mSharedPreferences.edit().remove(String.valueOf(gameId)).commit();
    }

    public void saveRackStateString(long gameId, String handString) {
        mSharedPreferences.edit().putString(String.valueOf(gameId), handString).commit();
    }

    public void setUserId(long userId) {
        mSharedPreferences = context.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
    }
}
