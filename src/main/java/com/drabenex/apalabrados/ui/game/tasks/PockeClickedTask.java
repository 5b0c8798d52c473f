/*
 * Sends a nudge for one game and reports the result to its Callback. On success the callback runs
 * after the superclass, and then a poke analytics event is tagged with from set to "game". On
 * failure onError runs before the superclass handles the exception, and no event is tagged.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import com.drabenex.apalabrados.analyticsevent.PokeEvent;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

public class PockeClickedTask extends AuthDialogErrorManagedAsyncTask<GameFragment, Void>{

	private Callback callback;
	private Long gameId;
    private AnalyticsLogger analyticsLogger;
    private CommonDataSource commonDataSource;
	
	public PockeClickedTask(Long gameId, CommonDataSource commonDataSource, AnalyticsLogger analyticsLogger, Callback callback) {
		
		this.analyticsLogger= analyticsLogger;
		this.callback=callback;
		this.gameId=gameId;
		this.commonDataSource=commonDataSource;
	}
	
	@Override
	public Void doInBackground() throws Exception {
		// The call's result is ignored; only whether it throws decides which path runs.
		commonDataSource.nudge(gameId);
		return null;
	}
	
	@Override
	protected void onException(GameFragment activity, Exception exception) {
		callback.onError();
  		super.onException(activity, exception);
	};
	
	@Override
	protected void onPostExecute(GameFragment activity, Void result) {
		super.onPostExecute(activity, result);
		callback.onPostExecute();
        PokeEvent event= new PokeEvent();
        event.setFrom("game");
        analyticsLogger.tagEvent(event);
	}
	
	public interface Callback {
		abstract void onPostExecute();
		abstract void onError();
	}
	
}
