/*
 * Moves a login saved in the app's private preferences into the credentials manager when no
 * session exists, then blanks those preference keys so the move happens only once. The move runs
 * before super.onCreate, so any credentials it saves are already stored when the inherited splash
 * logic starts.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drabenex.gamescommon.GamesApplication;
import com.drabenex.gamescommon.login.ui.BaseSplashActivity;

public abstract class ApalabradosSplashActivity extends com.drabenex.gamescommon.login.ui.BaseSplashActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		final boolean isRegistered = getCredentialsManager().getSession() != null;
		if(!isRegistered){
			final SharedPreferences preferences = getSharedPreferences(((GamesApplication) getApplication()).getPreferencesName(), Context.MODE_PRIVATE);
			final long userId = preferences.getLong("user_id", 0L);
			// A stored user id of 0, which is also the read default, means there is nothing to
			// move.
			if(userId != 0L){
				final String email = preferences.getString("email", null);
				final String username = preferences.getString("username", null);
				final String facebookId = preferences.getString("facebook_id", null);
				final boolean hasPass = preferences.getBoolean("has_pass", false);
				getCredentialsManager().saveCredentials(null, userId, email, username, hasPass, facebookId);
				preferences.edit().putLong("user_id", 0L).putString("email", null).putString("username", null).putString("facebook_id", null).putBoolean("has_pass", false).commit();
			}
		}
		super.onCreate(savedInstanceState);
	}
}
