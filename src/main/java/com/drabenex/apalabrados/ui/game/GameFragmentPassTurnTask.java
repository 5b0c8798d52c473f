/*
 * Sends a PASS turn for the fragment's game in the background, then brings the game and screen in
 * line with the returned turn status. onPostExecute applies that status and ends the player's
 * turn. It also restarts the fast-game clock, hides the pass button and swaps a visible reject
 * button for resign. When the game reaches status 1, it shows the game-over layer and tags a
 * completed game. onException asks for the game again on code 401 or a resource access failure,
 * and then the base class handles the error.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

class GameFragmentPassTurnTask
    extends AuthDialogErrorManagedAsyncTask<GameFragment, TurnStatusDTO> {

  public TurnStatusDTO doInBackground() throws Exception {
    PlayTurnDTO turnDTO = new PlayTurnDTO();
    turnDTO.setType( "PASS" );
    turnDTO.setTurnsPlayed( ( gameFragment.game) .getTurnsPlayed() );

    return gameFragment.mApalabradosDataSource.getTurnPlayedStatus( gameFragment.mCredentialsManager.getUserId(),  ( gameFragment.game) .getId(),  turnDTO );
  }

  protected void onException(GameFragment activity, Exception exception) {
    if (exception instanceof ApalabradosException) {
      ApalabradosException e = (ApalabradosException) exception;
      // Other ApalabradosException codes go straight to the base handler.
      if (e.getCode() == 401) {
        activity.requestGame();
      }
    } else if (exception instanceof ResourceAccessException) {
      activity.requestGame();
    }
    super.onException( activity,  exception );
  }

  protected void onPostExecute(GameFragment activity, TurnStatusDTO turnStatus) {
    super.onPostExecute( activity,  turnStatus );
    // The server status goes in first; the local changes below then override the turn flag and the
    // last turn type.
    activity.game.updateTurn( turnStatus );

    activity.game.setPlayersTurn( false );
    activity.game.getLastTurn() .setTurnType( 1 );

    if (activity.game.isFastGame()) {
      // A fast game restarts its clock at the stored config's turn time.
      GameConfigDTO fastGame = activity.mDtoPersistanceManager.getDto( "fastGameConfig",  GameConfigDTO.class );

      activity.game.setFastGameRemainingTime( fastGame.getTurnTime() );
    }

    activity.animateStarTurn(R.id.player_box, false);
    activity.updateInterface();

    activity.btnPass.setVisibility( View.GONE );

    gameFragment.setHeaderTimer();

    // Once a turn is passed, a visible reject button gives way to an enabled resign button.
    if (activity.btnReject.getVisibility() ==  View.VISIBLE) {
      activity.btnReject.setVisibility( View.GONE );
      activity.btnResign.setVisibility( View.VISIBLE );
      activity.btnResign.enable();
    }

    if (activity.game.isStatus( 1 )) {
      activity.showGameOverLayer();
        activity.tagger.tagEndGame( UserEndedGameEvent.REASON_COMPLETED,  activity.gameDTO,  activity.game );
    }

    activity.tagger.tagTurnPlayed( "pass",  gameFragment.game );
    activity.onTurnEvent( 1 );

    activity.extrasView.deactivateStockPile();
  }

  protected void onPreExecute(FragmentActivity activity) {
    // The board is zoomed fully out before the base pre-execute step runs.
    gameFragment.flexView.fullZoomOut();
    super.onPreExecute(activity);
  }

  GameFragmentPassTurnTask(GameFragment gamefragment1, String s) {
    super(s);
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
