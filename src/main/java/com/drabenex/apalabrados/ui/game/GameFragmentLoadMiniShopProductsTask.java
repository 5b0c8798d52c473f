/*
 * Loads the product list in the background and registers it with the shop manager. It then shows
 * the mini shop dialog for the given extra, with the game fragment as target, under the shop
 * dialog tag.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.ui.MiniShopDialogFragment;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class GameFragmentLoadMiniShopProductsTask extends AuthDialogErrorManagedAsyncTask<GameFragment, ProductListDTO> {

	final GameFragment gameFragment;
	final String extra;

	GameFragmentLoadMiniShopProductsTask(GameFragment gameFragment, String message, String extra) {
		super(message);
		this.gameFragment = gameFragment;
		this.extra = extra;
	}

	@Override
	public ProductListDTO doInBackground() throws Exception {
		return gameFragment.mCommonDataSource.getProductList();
	}

	@Override
	protected void onPostExecute(GameFragment fragment, ProductListDTO productList) {
		// Registering first means the shop manager already holds the product list when the dialog
		// is shown.
		gameFragment.mShopManager.registerProducts(productList);
		MiniShopDialogFragment shopFragment = MiniShopDialogFragment.getNewFragment(extra);
		shopFragment.setTargetFragment(fragment, 0);
		shopFragment.show(fragment.getFragmentManager(), GameFragment.SHOP_DIALOG);
		super.onPostExecute(fragment, productList);
	}
}
