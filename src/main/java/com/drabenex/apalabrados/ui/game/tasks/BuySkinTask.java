/*
 * Buys a skin for the current user and reports the outcome to its Callback. doInBackground sends
 * the user id and skin id to the data source; on success the superclass post-processing runs, then
 * Callback.onPostExecute gets the same skin. Failures go through onException, which can route one
 * error code to onNotEnoughtCoins.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.ResultDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

public class BuySkinTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, ResultDTO>{
	
	private Callback callback;
	private ApalabradosDataSource apalabradosDataSource;
	private SkinDTO skin;
	private CredentialsManager credentialsManager;
	private SkinManager skinManager;
	
	public BuySkinTask(SkinDTO skin, ApalabradosDataSource apalabradosDataSource,  CredentialsManager credentialsManager, SkinManager skinManager, Callback callback) {
		this.apalabradosDataSource=apalabradosDataSource;
		this.credentialsManager=credentialsManager;
		this.skinManager=skinManager;
		this.callback=callback;
		this.skin=skin;
	}
	
	@Override
	public ResultDTO doInBackground() throws Exception {
		return apalabradosDataSource.buySkin(credentialsManager.getUserId(), skin.getSkinId());
	}
	
	@Override
	protected void onException(FragmentActivity activity, Exception exception) {
		// The show-error flag is cleared for every exception, not just the handled code, before
		// the superclass sees it.
		setShowError(false);
		if (exception instanceof ApalabradosException) {
			ApalabradosException apalabradosException = (ApalabradosException) exception;
			int code = apalabradosException.getCode();
			// Only ApalabradosException code 2011 reaches the callback; other codes and exception
			// types go straight to the superclass.
			switch (code) {
                case 2011:
                	callback.onNotEnoughtCoins(skin);
                    break;
            }
		}
  		super.onException(activity, exception);
	};
	
	@Override
	protected void onPostExecute(FragmentActivity activity, ResultDTO result) {
		// The superclass runs first, then the callback gets the skin object passed to the
		// constructor, not one taken from the result.
		super.onPostExecute(activity, result);
		callback.onPostExecute(skin);
	}
	
	public interface Callback {
		abstract void onPostExecute(SkinDTO skin);
		abstract void onNotEnoughtCoins(SkinDTO skin);
	}
	
}
