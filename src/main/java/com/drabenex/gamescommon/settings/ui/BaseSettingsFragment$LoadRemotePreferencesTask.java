package com.drabenex.gamescommon.settings.ui;

import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class BaseSettingsFragment$LoadRemotePreferencesTask extends
		AuthDialogErrorManagedAsyncTask<BaseSettingsFragment, PreferencesDTO> {

	final BaseSettingsFragment settingsFragment;
	
	BaseSettingsFragment$LoadRemotePreferencesTask(BaseSettingsFragment settingsFragment) {
		super();
		this.settingsFragment = settingsFragment;
	}

	@Override
	public PreferencesDTO doInBackground() throws Exception {
		return settingsFragment.mCommonDataSource.getPreferences();
	}
	
	@Override
	protected void onPostExecute(BaseSettingsFragment target, PreferencesDTO result) {
		settingsFragment.loadPreferences(result);
		super.onPostExecute(target, result);
	}

}
