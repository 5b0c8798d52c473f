/*
 * Asks the user to rate the app, with a choice to open the store, to decline, or to be asked
 * later. The game screen in the static field is only used by newFragment to read strings, and
 * onDestroy clears it. The button handlers work through UsageLogger and the activity's
 * application.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabenex.apalabrados.UsageLogger;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener;

/**
 * Fragment that shows a rate app dialog
 */
public class RateAppDialogFragment extends ThreeVerticalButtonsDialogFragment implements
		IDialogThreeVerticalButtonsListener {

	/**
	 * Game fragment
	 */
	private static GameFragment gameFragment;

	/**
	 * Constructor
	 */
	public RateAppDialogFragment() {
		this.setTargetFragment(this, 0);
	}

	/**
	 * Creates a new fragment
	 * 
	 * @param fragment
	 *            game fragment
	 * @return RateAppDialogFragment set with params
	 */
	public static RateAppDialogFragment newFragment(GameFragment fragment) {
		RateAppDialogFragment cpFragment = new RateAppDialogFragment();
		// Static, so the latest newFragment call sets it for every instance.
		gameFragment = fragment;
		// The app name string is substituted into the please_rate format to build the message.
		cpFragment
				.setArguments(getBundle(
						null,
						String.format(
								gameFragment.getString(R.string.please_rate),
								gameFragment.getString(R.string.app_name)),
						gameFragment.getString(R.string.rate_2),
						gameFragment.getString(R.string.no_dont_like_game),
						gameFragment.getString(R.string.later), null));
		return cpFragment;
	}

	@Override
	public void onDestroy() {
		gameFragment = null;
		super.onDestroy();
	}

	@Override
	public void onFirstButtonClick(Bundle data) {
		// The store URL comes from the application, which must implement IApplicationMarket or the
		// cast throws ClassCastException; after the store activity starts, UsageLogger is
		// disabled.
		Uri uri = Uri
				.parse(((IApplicationMarket) getActivity()
						.getApplication()).getMarketURL());

		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		UsageLogger.disable();

	}

	@Override
	public void onSecondButtonClick(Bundle data) {
		// Declining also disables UsageLogger, without opening the store.
		UsageLogger.disable();
	}

	@Override
	public void onThirdButtonClick(Bundle data) {
		// The third choice calls only notifyPrompt and does not call disable.
		UsageLogger.notifyPrompt();
	}
}
