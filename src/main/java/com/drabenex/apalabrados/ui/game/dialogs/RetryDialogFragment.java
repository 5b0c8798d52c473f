/*
 * Offers to exit or to retry after a failed game load. The game screen is held in a static field
 * that newFragment sets and onDestroy clears. Accept finishes the screen's activity and cancel
 * starts a RetryLoadingGameTask for it; both do nothing once the field is null.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.apalabrados.ui.game.tasks.RetryLoadingGameTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

/**
 * Shows a Dialog to retry connection
 */
public class RetryDialogFragment extends AcceptCancelDialogFragment implements
		IDialogOnAcceptCancelListener {

	/**
	 * Game fragment
	 */
	private static GameFragment gameFragment;

	/**
	 * Constructor
	 */
	public RetryDialogFragment() {
		this.setTargetFragment(this, 0);
	}

	/**
	 * Creates a new fragment
	 * 
	 * @param fragment
	 *            game fragment
	 * @return RetryDialogFragment set with params
	 */
	public static RetryDialogFragment newFragment(GameFragment fragment) {
		// Set before the strings below are read, since they come from this fragment.
		gameFragment = fragment;
		RetryDialogFragment cpFragment = new RetryDialogFragment();
		cpFragment.setArguments(getBundle(null, gameFragment
				.getString(R.string.dialog_retry), gameFragment
				.getString(R.string.exit), gameFragment
				.getString(R.string.retry), null));
		return cpFragment;
	}

	@Override
	public void onAccept(Bundle data) {
		if (gameFragment != null) {
			gameFragment.getActivity().finish();
		}
	}

	@Override
	public void onCancel(Bundle data) {
		if (gameFragment != null) {
			new RetryLoadingGameTask(gameFragment).execute();
		}
	}

	@Override
	public void onDestroy() {
		// Because the field is static, destroying any instance also turns off the buttons of a
		// newer one.
		gameFragment = null;
		super.onDestroy();
	}
}
