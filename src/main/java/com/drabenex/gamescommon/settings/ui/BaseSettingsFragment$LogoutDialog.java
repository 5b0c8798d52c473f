package com.drabenex.gamescommon.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.drabenex.R$layout;
import com.drabenex.R$string;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment$IDialogOnAcceptCancelListener;

public class BaseSettingsFragment$LogoutDialog extends AcceptCancelDialogFragment
		implements AcceptCancelDialogFragment$IDialogOnAcceptCancelListener {

	BaseSettingsFragment$Callbacks callbacks;
	
	protected static boolean cancelButtonGreen = false;
	
	public BaseSettingsFragment$LogoutDialog() {
		super();
		setTargetFragment(this, 0);
	}
	
	public static BaseSettingsFragment$LogoutDialog newFragment(Context context,
			BaseSettingsFragment$Callbacks callbacks, boolean cancelButtonGreen) {
		BaseSettingsFragment$LogoutDialog.cancelButtonGreen = cancelButtonGreen;
		BaseSettingsFragment$LogoutDialog dialog = new BaseSettingsFragment$LogoutDialog();
		Bundle args = getBundle(
				context.getString(R$string.attention), 
				context.getString(R$string.dialog_logout), 
				context.getString(R$string.logout),
				context.getString(R$string.cancel),
				null,
				true);
		dialog.setArguments(args);
		dialog.setCallbacks(callbacks);
		return dialog;
	}

	@Override
	protected int getViewResource() {
		return cancelButtonGreen ? R$layout.etermaxtools_accept_cancel_dialog_red_green : super.getViewResource();
	}

	@Override
	public void onAccept(Bundle bundle) {
		callbacks.onDoLogout();
		callbacks.playSound(1);
	}

	@Override
	public void onCancel(Bundle bundle) {
		callbacks.playSound(2);
	}

	public void setCallbacks(BaseSettingsFragment$Callbacks callbacks) {
		this.callbacks = callbacks;		
	}
	
	public void show(FragmentManager manager) {
		super.show(manager, "logout_dialog");		
	}
}
