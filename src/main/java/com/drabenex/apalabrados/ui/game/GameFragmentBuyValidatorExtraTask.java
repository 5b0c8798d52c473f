/*
 * Background task that buys the validator extra; whatever the server returns is discarded. On
 * success it subtracts the "VALIDATOR" extra's cost from the local coins, enables the validator
 * and runs it, marks it active, tags the use and closes the extras bar.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class GameFragmentBuyValidatorExtraTask extends AuthDialogErrorManagedAsyncTask<GameFragment, Void> {

	final GameFragment gameFragment;

	GameFragmentBuyValidatorExtraTask(GameFragment gameFragment, String message) {
		super(message);
		this.gameFragment = gameFragment;
	}

	@Override
	public Void doInBackground() throws Exception {
		gameFragment.mApalabradosDataSource.getExtraValidator(gameFragment.userId, gameFragment.gameId);
		return null;
	}

	@Override
	protected void onException(GameFragment fragment, Exception exception) {
		// The error display is turned off for any exception; only code 2011 also opens the mini
		// shop for the validator and logs the analytics event.
		setShowError(false);
		if (exception instanceof ApalabradosException && ((ApalabradosException) exception).getCode() == 2011) {
			gameFragment.showMiniShopPopup(MarketEvent.EXTRA_VALIDATOR);
			gameFragment.mApalabradosAnalyticsManager.onGamePuButNoCoins();
		}
		super.onException(fragment, exception);
	}

	@Override
	protected void onPostExecute(GameFragment fragment, Void result) {
		ExtraInfoDTO extraInfo = ExtraInfoDTO.getExtraByKey("VALIDATOR", gameFragment.game.getGameDTO().getExtras());
		// For example, 50 coins and a cost of 20 give 30, which is written to preferences as a
		// long, to the game and to the extras view.
		int coins = gameFragment.game.getCoins() - extraInfo.getCost();
		fragment.mPreferences.putLong("COINS", (long) coins);

		gameFragment.game.setCoins(coins);
		gameFragment.extrasView.setCoins(coins);
		gameFragment.extraValidator.setEnabled(true);
		gameFragment.extraValidator.validate();
		gameFragment.extrasView.activateValidator();
		gameFragment.tagger.tagExtraClicked("pu_used", "validador", gameFragment.game);
		gameFragment.closeExtrasBar();
		gameFragment.wasBuyingExtra = null;

		super.onPostExecute(fragment, result);
	}
}
