package com.drabenex.gamescommon.settings.ui;

import android.widget.CheckBox;

import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class BaseSettingsFragment$SetRemotePreferenceTask extends AuthDialogErrorManagedAsyncTask<BaseSettingsFragment, Void> {

	final BaseSettingsFragment settingsFragment;
	private CheckBox toggle;

	public BaseSettingsFragment$SetRemotePreferenceTask(BaseSettingsFragment settingsFragment, CheckBox toggle) {
		super();
		this.settingsFragment = settingsFragment;
		this.toggle = toggle;
		
		if (settingsFragment.mCredentialsManager.getFacebookId() != null) {
			settingsFragment.mCredentialsManager.storeFbShowName(settingsFragment.toggleDisplayName.isChecked());
			settingsFragment.mCredentialsManager.storeFbShowPicture(settingsFragment.toggleDisplayPicture.isChecked());
		}
	}

	@Override
	public Void doInBackground() throws Exception {
		settingsFragment.mCommonDataSource.setPreferences(settingsFragment.getPreferencesToSend());
		return null;
	}
	
	@Override
	protected void onException(BaseSettingsFragment target, Exception ex) {
		//rollback del cambio en el check
		toggle.setChecked(!toggle.isChecked());
		
		super.onException(target, ex);
	}

	@Override
	protected void onPostExecute(BaseSettingsFragment target, Void result) {
		super.onPostExecute(target, result);
		settingsFragment.onFinishSetPreferences();
	}
	
}
