package com.drabenex.gamescommon.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.drabenex.R$string;
import com.drabenex.gamescommon.settings.dialog.PasswordAcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment$IDialogOnAcceptListener;

public class BaseSettingsFragment$MissingPasswordDialog extends AcceptDialogFragment
		implements AcceptDialogFragment$IDialogOnAcceptListener {

	private PasswordAcceptCancelDialogFragment dialog;

	public BaseSettingsFragment$MissingPasswordDialog() {
		super();
		setTargetFragment(this, 0);
	}
	
	public static BaseSettingsFragment$MissingPasswordDialog newFragment(Context context, BaseSettingsFragment$Callbacks callbacks, PasswordAcceptCancelDialogFragment dialog) {
		BaseSettingsFragment$MissingPasswordDialog fragment = new BaseSettingsFragment$MissingPasswordDialog();
		Bundle args = getBundle(
				context.getString(R$string.must_set_pass_title), 
				context.getString(R$string.must_set_pass_desc), 
				context.getString(R$string.ok));
		fragment.setArguments(args);
		fragment.setPasswordDialog(dialog);

		return fragment;
	}
	
	private void setPasswordDialog(PasswordAcceptCancelDialogFragment dialog) {
		this.dialog = dialog;		
	}
	
	@Override
	public void onAccept(Bundle bundle) {
		dialog.show(getFragmentManager());		
	}
	
	public void show(FragmentManager manager) {
		super.show(manager, "missing_password_dialog");		
	}
}
