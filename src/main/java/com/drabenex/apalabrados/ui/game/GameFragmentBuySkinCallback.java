/*
 * Result of buying a skin. On success it logs the purchase, marks the skin bought and makes it
 * current, clears the pending extra and any expired-skin dialog, then redraws the board background
 * and tiles. Without enough coins it records the skin as the pending extra and opens the mini shop
 * for skins.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.ViewGroup;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.ui.game.enums.Extras;
import com.drabenex.apalabrados.ui.game.tasks.BuySkinTask;
import com.drabenex.apalabrados.views.TileView;

class GameFragmentBuySkinCallback implements BuySkinTask.Callback {

	final GameFragment gameFragment;

	GameFragmentBuySkinCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onPostExecute(SkinDTO skin) {
		gameFragment.mApalabradosAnalyticsManager.onSkinsBuySkinAfterTest(skin.getSkinCode());
		skin.setBought(true);
		gameFragment.skinManager.setCurrentSkin(skin);
		// With the pending extra cleared, the mini shop's purchase listener will not start another
		// skin purchase later.
		gameFragment.wasBuyingExtra = null;
		if (gameFragment.skinExpiredDialog != null) {
			gameFragment.skinExpiredDialog.dismissAllowingStateLoss();
			gameFragment.skinExpiredDialog = null;
		}
		// The redraw only happens while the fragment is attached, since the result can arrive
		// after it has left its activity.
		if (gameFragment.isAdded()) {
			gameFragment.createBoardBackground();
			refreshTiles(gameFragment.boardView);
			refreshTiles(gameFragment.rackView);
		}
	}

	public void onNotEnoughtCoins(SkinDTO skin) {
		gameFragment.mApalabradosAnalyticsManager.onSkinsAttempToBuySkinAfterTest(skin.getSkinCode());
		gameFragment.wasBuyingExtra = Extras.SKIN;
		gameFragment.showMiniShopPopup(MarketEvent.SKINS);
	}

	/**
	 * Sets each TileView to its own tile again so it is drawn afresh after the skin change; other
	 * children and a null group are skipped.
	 */
	private void refreshTiles(ViewGroup tiles) {
		if (tiles != null) {
			for (int i = 0; i < tiles.getChildCount(); i++) {
				if (tiles.getChildAt(i) instanceof TileView) {
					TileView tileView = (TileView) tiles.getChildAt(i);
					tileView.setTile(tileView.getTile());
				}
			}
		}
	}
}
