/*
 * Tells the server in the background that the default skin was chosen, then switches the skin
 * manager to the default and closes any skin-expired dialog. While the fragment is added, it also
 * redraws the board background and the tiles on the board and rack.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.drabenex.apalabrados.datasource.dto.ResultDTO;
import com.drabenex.apalabrados.views.TileView;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class GameFragmentSelectDefaultSkinTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, ResultDTO> {

	final GameFragment gameFragment;

	GameFragmentSelectDefaultSkinTask(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	@Override
	public ResultDTO doInBackground() throws Exception {
		return gameFragment.mApalabradosDataSource.defaultSkinSelected(gameFragment.mCredentialsManager.getUserId());
	}

	@Override
	protected void onPostExecute(FragmentActivity activity, ResultDTO result) {
		super.onPostExecute(activity, result);
		gameFragment.skinManager.setDefaultCurrentSkin();
		if (gameFragment.skinExpiredDialog != null) {
			// This dismissal also works after the activity has saved its state; the field is
			// cleared afterwards.
			gameFragment.skinExpiredDialog.dismissAllowingStateLoss();
			gameFragment.skinExpiredDialog = null;
		}
		if (gameFragment.isAdded()) {
			gameFragment.createBoardBackground();
			refreshTiles(gameFragment.boardView);
			refreshTiles(gameFragment.rackView);
		}
	}

	private void refreshTiles(ViewGroup tiles) {
		if (tiles != null) {
			for (int i = 0; i < tiles.getChildCount(); i++) {
				if (tiles.getChildAt(i) instanceof TileView) {
					TileView tileView = (TileView) tiles.getChildAt(i);
					// Each TileView has its own tile set again under the new skin; other children
					// and a null group are skipped.
					tileView.setTile(tileView.getTile());
				}
			}
		}
	}
}
