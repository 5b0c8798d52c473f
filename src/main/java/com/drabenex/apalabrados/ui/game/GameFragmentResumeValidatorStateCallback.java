/*
 * Stores the validator subscription state on the fragment. When the state is SUBSCRIBED or
 * UNSUBSCRIBED, the fragment is added and the game and validator extra exist, it activates,
 * enables and runs the validator.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription.STATE;

class GameFragmentResumeValidatorStateCallback implements APIHelper.ValidatorSubscriptionStateCallback {

	final GameFragment gameFragment;

	GameFragmentResumeValidatorStateCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void validatorSubscriptionStateResponse(STATE subsState, String price) {
		// Stored before the checks, so the state is kept even on a detached fragment.
		gameFragment.state = subsState;
		// subscribers have the validator in every game
		if (gameFragment.isAdded() && gameFragment.game != null && gameFragment.extraValidator != null
				&& (subsState == STATE.SUBSCRIBED || subsState == STATE.UNSUBSCRIBED)) {
			gameFragment.extrasView.activateValidator();
			gameFragment.extraValidator.setEnabled(true);
			gameFragment.extraValidator.validate();
		}
	}
}
