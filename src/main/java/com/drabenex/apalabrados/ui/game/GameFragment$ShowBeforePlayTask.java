package com.drabenex.apalabrados.ui.game;

import android.os.AsyncTask;

class GameFragment$ShowBeforePlayTask extends AsyncTask<Void, Void, Void> {

	final GameFragment gameFragment;

	GameFragment$ShowBeforePlayTask(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		gameFragment.processingPlayOrder = false;
		gameFragment.showBeforePlayDialog();
	}

	@Override
	protected void onPreExecute() {
		gameFragment.flexView.fullZoomOut();
		if (gameFragment.beingPlayedRedBadge != null && gameFragment.beingPlayedRedBadge.getParent() == null) {
			gameFragment.badgeView.addView(gameFragment.beingPlayedRedBadge, gameFragment.beingPlayedLayoutParams);
		}
	}
}
