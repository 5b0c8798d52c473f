/*
 * Fetches a game by id in doInBackground, wraps it in a Game and hands it to the fragment,
 * optionally playing a load sound. A static flag shared by every instance lets only one load run
 * at a time.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;

public class LoadGameTask extends AuthDialogErrorManagedAsyncTask<GameFragment, Game>{

	/**
	 * Set when a fetch starts and cleared on an exception or a non-null result; while it is set,
	 * other instances return null and do nothing.
	 */
	private static Boolean isLoading = false;
	private SoundPlayer soundPlayer;
	private Long gameId;
	private ApalabradosDataSource apalabradosDataSource;
	private Boolean playSound;
	
	public LoadGameTask(String progressMessage, Long gameId, ApalabradosDataSource apalabradosDataSource, SoundPlayer soundPlayer, Boolean playSound) {
		super(progressMessage);
		this.gameId=gameId;
		this.apalabradosDataSource=apalabradosDataSource;
		this.soundPlayer=soundPlayer;
		this.playSound=playSound;
	}
	
	@Override
	public Game doInBackground() throws Exception {
		if (!isLoading){
			isLoading=true;
			GameDTO gameDTO = apalabradosDataSource.getGameById(gameId);
			return new Game(gameDTO);
		}
	    return null;
	}
	
	@Override
	protected void onException(GameFragment activity, Exception exception) {
		if (exception.getMessage()!=null) Logger.e("GET_GAME", exception.getMessage());
		activity.onGameLoadError();
		isLoading=false;
		super.onException(activity, exception);
	}
	
	@Override
	protected void onPostExecute(GameFragment activity, Game game) {
		// A null game means another load was running, so the flag and the superclass are left
		// untouched.
		if (game!=null){
			if (activity!=null){
				if (playSound){
					soundPlayer.playLoadGame();
				}
				activity.onGameLoaded(game);
			}
			isLoading=false;
			super.onPostExecute(activity, game);
		}
	}
    
}
