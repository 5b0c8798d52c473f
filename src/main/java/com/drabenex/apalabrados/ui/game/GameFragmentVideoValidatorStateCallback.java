/*
 * Handles the subscription state for the validator extra in a game screen. It stores the state on
 * the GameFragment, then either switches the validator on and runs it, or offers the player a
 * dialog to unlock it. It reads and writes the fragment's fields directly: game, extraValidator,
 * videoReward and extrasView.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription.STATE;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.ui.game.dialogs.ValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.dialogs.VideoValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.enums.DialogTag;

class GameFragmentVideoValidatorStateCallback implements APIHelper.ValidatorSubscriptionStateCallback {

	final GameFragment gameFragment;
	final ExtraInfoDTO extra;
	final boolean showDialog;

	GameFragmentVideoValidatorStateCallback(GameFragment gameFragment, ExtraInfoDTO extra, boolean showDialog) {
		super();
		this.gameFragment = gameFragment;
		this.extra = extra;
		this.showDialog = showDialog;
	}

	public void validatorSubscriptionStateResponse(STATE subsState, String price) {
		// The state is stored before the guard below, so it is kept even when the fragment is
		// detached or has no game yet.
		gameFragment.state = subsState;
		Game game = gameFragment.game;
		if (!gameFragment.isAdded() || game == null || gameFragment.extraValidator == null) {
			return;
		}

		int turn = game.getTurnsPlayed();
		// Any one of four conditions turns the validator on: either of the two subscription
		// states, a validator that is already enabled, or a video reward that is active for the
		// current turn count.
		if (subsState == STATE.SUBSCRIBED || subsState == STATE.UNSUBSCRIBED
				|| gameFragment.extraValidator.isEnabled() || gameFragment.videoReward.isRewardEnabled(turn)) {
			// subscription or a video watched lately: the validator is on
			gameFragment.extrasView.activateValidator();
			gameFragment.extraValidator.setEnabled(true);
			gameFragment.extraValidator.validate();
		} else if (showDialog && game.isPlayersTurn() && !extra.isUsed()
				&& gameFragment.getChildFragmentManager().findFragmentByTag(DialogTag.GET_VIDEO_VALIDATOR.getValue()) == null
				&& gameFragment.getChildFragmentManager().findFragmentByTag(DialogTag.GET_VALIDATOR.getValue()) == null) {
			// A dialog is offered only when the caller asked for it, it is the player's turn and
			// the extra is unused. Neither dialog tag may already be in the child fragment
			// manager, so repeated callbacks do not stack dialogs.
			VideoValidateExtraDialog dialog = null;
			// A worked case: on turn 3, when it is not the first turn without a reward, neither
			// branch matches, dialog stays null and nothing is shown.
			if (gameFragment.videoReward.isFirstTurnWithoutReward(turn)) {
				dialog = VideoValidateExtraDialog.newRenewFragment(gameFragment, extra.getCost());
			} else if (turn <= 1) {
				if (gameFragment.isProVersion) {
					// The pro version shows the plain validate dialog at once under its own tag,
					// so dialog stays null and the show call below is skipped.
					ValidateExtraDialog.newFragment(gameFragment.getActivity(), gameFragment, true, gameFragment.extraValidator.getExtraInfo())
							.show(gameFragment.getChildFragmentManager(), DialogTag.GET_VALIDATOR.getValue());
				} else {
					dialog = VideoValidateExtraDialog.newNormalFragment(gameFragment, extra.getCost());
				}
			}
			if (dialog != null) {
				dialog.show(gameFragment.getChildFragmentManager(), DialogTag.GET_VIDEO_VALIDATOR.getValue());
			}
		}
	}
}
