/*
 * On accept, starts a resign task that runs against the second fragment given. The first fragment
 * only supplies the loading text the task shows, and the data bundle is ignored.
 */
package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;
import com.drabenex.apalabrados.ui.game.tasks.ResignGameTask;

class GameFragmentConfirmResignListener extends AcceptListener {

	final GameFragment gameFragment;
	final GameFragment fragment;

	GameFragmentConfirmResignListener(GameFragment gameFragment, GameFragment fragment) {
		super();
		this.gameFragment = gameFragment;
		this.fragment = fragment;
	}

	public void onAccept(Bundle data) {
		new ResignGameTask(gameFragment.getString(R.string.loading), fragment).execute(fragment);
	}
}
