/*
 * Resigns the current game by sending a RESIGN turn and then redraws the fragment as a finished
 * game. onPreExecute zooms the board out, doInBackground reads the game, credentials and data
 * source from the fragment given to the constructor, and onPostExecute updates the local game
 * state before refreshing the interface and showing the game-over layer.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

public class ResignGameTask extends AuthDialogErrorManagedAsyncTask<GameFragment, TurnStatusDTO>{

	private final GameFragment fragment;
	
    public ResignGameTask(String progressMessage, GameFragment fragment) {
		super(progressMessage);
		this.fragment = fragment;
	}
	
	
	@Override
	public TurnStatusDTO doInBackground() throws Exception {
		PlayTurnDTO turn= new PlayTurnDTO();
		// A resignation carries no tiles, and the current turns-played count goes with it.
		turn.setTiles(null);
		turn.setType("RESIGN");
		turn.setTurnsPlayed(fragment.getGame().getTurnsPlayed());
		ApalabradosDataSource dataSource = fragment.getDataSource();
		Long userId = fragment.getCredentialsManager().getUserId();
		Long gameId = fragment.getGame().getId();
		return dataSource.getTurnPlayedStatus(userId, gameId, turn);
	}
	
	@Override
	protected void onException(GameFragment activity, Exception exception) {
        // ApalabradosException code 401 or a ResourceAccessException makes the fragment request
        // the game again before the superclass handles the error.
        if (((exception instanceof ApalabradosException) && ((ApalabradosException)exception).getCode() == 401) || 
            exception instanceof ResourceAccessException){
        	activity.requestGame();
        }
		super.onException(activity, exception);
	}
    
    @Override
    protected void onPreExecute(FragmentActivity activity) {
    	fragment.getFlexView().fullZoomOut();
    	super.onPreExecute(activity);
    }
	
	@Override
	protected void onPostExecute(GameFragment activity, TurnStatusDTO result) {
		super.onPostExecute(activity, result);
		// Local state is changed before updateInterface so the redraw shows the ended game;
		// tagEndGame then tags nothing if the fragment's DTO or game is null.
		activity.getGame().setStatus(1);
		activity.getGame().getLastTurn().setTurnType(2);
		activity.getGame().setPlayersTurn(false);
		activity.getGame().updateTurn(result);
		activity.updateInterface();
		this.fragment.setHeaderTimer();
		activity.showGameOverLayer();
		activity.tagger.tagEndGame(UserEndedGameEvent.REASON_RESIGNED,
                this.fragment.getGameDTO(),this.fragment.getGame());
	}
	
}
