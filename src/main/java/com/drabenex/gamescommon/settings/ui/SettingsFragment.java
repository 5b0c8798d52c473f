/*
 * Adds a sound toggle to the base settings screen. The checkbox is loaded from the SOUND
 * preference on resume, defaulting to on, and written back on pause, so the stored value matches
 * what the user last saw.
 */
package com.drabenex.gamescommon.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;

/**
 * 
 * Asume que existen los siguientes Ids extra en settings:
 * - toggle_sound
 */
public class SettingsFragment extends BaseSettingsFragment {

	private CheckBox mToggleSound;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
        // The layout built by the base class must contain toggle_sound, because onPause and
        // onResume use this field without a null check.
        mToggleSound = (CheckBox) v.findViewById(R.id.toggle_sound);
		
		return v;
	}
	
	@Override
	public void onPause() {
		// Saved before the base pause runs, so the sound choice is stored whenever the screen
		// leaves the foreground.
		mPreferences.putBoolean(DrabenexGamesPreferences.Preference.SOUND, mToggleSound.isChecked());
		super.onPause();
	}

	@Override
	public void onResume() {
		mToggleSound.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.SOUND, true));
		super.onResume();
	}
	
	@Override
	protected void showLogoutDialog() {
		BaseSettingsFragment.LogoutDialog.newFragment(getActivity(), mCallbacks, true).show(getFragmentManager());		
	}
	
}
