/*
 * Handles a tap on the validator extra once the subscription state is known, and does nothing if
 * the fragment is detached. When the player is not subscribed and the validator is not enabled, it
 * tags the click and records the validator as the extra being bought. It then shows a dialog to
 * get the validator: the purchase dialog in the pro version, the video dialog otherwise. In every
 * other case an accept dialog says the validator is already active.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.Fragment;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription.STATE;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.dialogs.ValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.dialogs.VideoValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.enums.DialogTag;
import com.drabenex.apalabrados.ui.game.enums.Extras;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

class GameFragmentValidatorClickSubscriptionCallback
    implements APIHelper.ValidatorSubscriptionStateCallback {

  public void validatorSubscriptionStateResponse(STATE subsState, String expirationDate) {
    if (!gameFragment.isAdded()) {
      return;
    }

    if ((STATE.SUBSCRIBED != subsState) && (!gameFragment.extraValidator.isEnabled())) {
      gameFragment.tagger.tagExtraClicked( "buy_powerup",  "validador",  gameFragment.game );
      // Recorded on the fragment before any dialog is shown.
      gameFragment.wasBuyingExtra = Extras.VALIDATOR;

      if (gameFragment.isProVersion) {
        // A dialog already under this tag is shown again only when it is neither visible nor
        // added, so a second copy is not stacked on it.
        final Fragment validateExtrasDialog = gameFragment.getChildFragmentManager() .findFragmentByTag( DialogTag.GET_VALIDATOR.getValue() );
        if (null != validateExtrasDialog) {
          if (((!validateExtrasDialog.isVisible()) 
              && (!validateExtrasDialog.isAdded()))) {

            ((ValidateExtraDialog) validateExtrasDialog) .show( gameFragment.getChildFragmentManager(),  DialogTag.GET_VALIDATOR.getValue() );
          }
        } else {
          ValidateExtraDialog.newFragment( gameFragment.getActivity(),  gameFragment,  false,  gameFragment.extraValidator.getExtraInfo() ) .show( gameFragment.getChildFragmentManager(),  DialogTag.GET_VALIDATOR.getValue() );
          // Running pending transactions at once registers the tag now, so an immediate second tap
          // finds this dialog.
          gameFragment.getChildFragmentManager().executePendingTransactions();
        }
      } else { 
        final Fragment validateExtrasDialog = gameFragment.getChildFragmentManager() .findFragmentByTag( DialogTag.GET_VIDEO_VALIDATOR.getValue() );

        if (null != validateExtrasDialog) {
          if (((!validateExtrasDialog.isVisible()) 
              && (!validateExtrasDialog.isAdded()))) {

            ((VideoValidateExtraDialog) validateExtrasDialog) .show( gameFragment.getChildFragmentManager(),  DialogTag.GET_VIDEO_VALIDATOR.getValue() );
          }
        } else {
          // The video dialog gets the validator's cost, the pro dialog its extra info.
          VideoValidateExtraDialog.newFromExtrasFragment( gameFragment,  gameFragment.extraValidator.getCost() ) .show( gameFragment.getChildFragmentManager(),  DialogTag.GET_VIDEO_VALIDATOR.getValue() );
          gameFragment.getChildFragmentManager().executePendingTransactions();
        }
      }
    } else {
      AcceptDialogFragment.newFragment( gameFragment.getString( R.string.extra_validate_txt_01 ),  gameFragment.getString( R.string.extra_validate_active ),  gameFragment.getString( R.string.accept ),  null ) .show( gameFragment.getChildFragmentManager(),  "validator_already_enabled" );
    }
  }

  GameFragmentValidatorClickSubscriptionCallback(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
