package com.drabenex.apalabrados.ui.game.dialogs;

import android.os.Bundle;

import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.apalabrados.views.ExtrasDialogFragment;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener;

/**
 * This Class is used to use the stockpile extra (AKA letter box extra)
 */
public class StockPileExtraDialog extends ExtrasDialogFragment implements
		IDialogThreeVerticalButtonsListener {

	/**
	 * Game fragment
	 */
	private static GameFragment gameFragment;

	/**
	 * Shows a Dialog to use a stockpile extra (AKA letter box extra)
	 */
	public StockPileExtraDialog() {
		this.setTargetFragment(this, 0);
	}

	/**
	 * Creates a new fragment
	 * 
	 * @param fragment
	 *            game fragment
	 * @return StockPileExtraDialog set with params
	 */
	public static StockPileExtraDialog newFragment(GameFragment fragment) {
		// Static and shared by all instances. It is set first because the strings and the
		// STOCK_PILE extra are read through it.
		gameFragment = fragment;
		StockPileExtraDialog cpFragment = new StockPileExtraDialog();
		// The fourth text is null. Second button is cancel (tagged "no"), third is accept (tagged
		// "yes"). The first button does nothing.
		cpFragment.setArguments(getBundle(
				gameFragment.getString(R.string.extra_letters_txt_01),
				gameFragment.getString(R.string.extra_letters_txt_02),
				gameFragment.getString(R.string.extra_letters_txt_03),
				null,
				gameFragment.getString(R.string.cancel),
				gameFragment.getString(R.string.accept),
				ExtraInfoDTO.getExtraByKey("STOCK_PILE", gameFragment.getGame()
						.getGameDTO().getExtras()),
				R.drawable.extra_stockpile,
				R.layout.extras_three_button_dialog,
				null));
		return cpFragment;
	}

	@Override
	public void onDestroy() {
		gameFragment = null;
		super.onDestroy();
	}

	@Override
	public void onFirstButtonClick(Bundle data) {

	}

	@Override
	public void onSecondButtonClick(Bundle data) {
		if (gameFragment != null) {
			// User don't want to continue so tag no
			gameFragment.tagger.tagConfirmExtraBuy("letras", "no", gameFragment.getGame());
		}
	}

	@Override
	public void onThirdButtonClick(Bundle data) {
		// Null once the dialog is destroyed, so a late click neither tags nor requests anything.
		if (gameFragment != null) {
			gameFragment.tagger.tagConfirmExtraBuy("letras", "yes", gameFragment.getGame());
			gameFragment.getAnalyticsManager().onGamePuLetterBagUsed();
			// The dialog closes before the letter-bag extra is requested from the game screen.
			dismiss();
			gameFragment.requestStockPileExtra();
		}
	}

}
