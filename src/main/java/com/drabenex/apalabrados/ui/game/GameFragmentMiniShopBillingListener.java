/*
 * After a mini shop purchase, adds a coin product's coins to the game and the extras view, then
 * resumes the extra recorded in wasBuyingExtra through cases 1 to 4 of the switch map. Purchase
 * errors, verification failures and unsupported billing are all ignored.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.ui.game.enums.Extras;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.shop.dto.ProductDTO;

class GameFragmentMiniShopBillingListener implements IBillingListener {

	final GameFragment gameFragment;

	GameFragmentMiniShopBillingListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// coins bought from the mini shop: go on with the extra that lacked them
	public void onPurchaseSucceded(String itemId) {
		ProductDTO product = gameFragment.mShopManager.getProduct(itemId);
		// Nothing happens for an unknown product, a product that is not coins, or when no game is
		// loaded. For example, 40 coins plus a 100-coin product give 140.
		if (product == null || product.getType() != ProductDTO.ItemType.COIN_ITEM || gameFragment.game == null) {
			return;
		}
		int coins = gameFragment.game.getCoins() + product.getCoins();
		gameFragment.game.setCoins(coins);
		gameFragment.extrasView.setCoins(coins);

		// Without a recorded extra the purchase only updates the coins; any ordinal outside the
		// four cases is ignored.
		Extras extra = gameFragment.wasBuyingExtra;
		if (extra != null) {
			switch (GameFragment.Closure57.$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[extra.ordinal()]) {
				case 1:
					gameFragment.showDictionaryDialog();
					break;
				case 2:
					gameFragment.requestValidatorExtra();
					break;
				case 3:
					gameFragment.requestStockPileExtra();
					break;
				case 4:
					gameFragment.requestBuySkin(gameFragment.skinManager.getCurrentSkin());
					break;
				default:
					break;
			}
		}
	}

	public void onPurchaseError(ProductBillingResult error) {
	}

	public void onApiVerificationException(Exception e) {
	}

	public void onBillingUnsupported() {
	}
}
