/*
 * Keeps a single FCM token string in SharedPreferences under the key fcm_token. Reads fall back to
 * the empty string, so isEmpty treats a missing token the same as an empty stored one.
 */
package com.drabenex.gamescommon.notification.fcm.infrastructure;

import android.content.SharedPreferences;

import com.drabenex.gamescommon.notification.fcm.core.TokenRepository;

public class LocalTokenRepository implements TokenRepository {

    private SharedPreferences sharedPreferences;

    public LocalTokenRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public String getToken() {
        return sharedPreferences.getString("fcm_token", "");
    }

    @Override
    public void removeToken() {
        sharedPreferences.edit()
                .remove("fcm_token")
                .apply();
    }

    @Override
    public void put(String token) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferences.edit()
                .putString("fcm_token", token)
                .apply();
    }

    @Override
    public boolean isEmpty() {
        return getToken().isEmpty();
    }

}
