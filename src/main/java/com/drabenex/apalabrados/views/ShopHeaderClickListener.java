/*
 * Routes clicks by view id. The skins button calls ShopHeader's callbacks when set, and the shop
 * button logs an analytics event and opens ShopActivity with extras marking the dashboard as
 * origin and the market as shop; other ids do nothing.
 */
package com.drabenex.apalabrados.views;

import android.view.View;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.ShopActivity;

class ShopHeaderClickListener implements View.OnClickListener {
	final ShopHeader shopHeader;

	ShopHeaderClickListener(ShopHeader shopHeader) {
		this.shopHeader = shopHeader;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_skins:
			if(shopHeader.mCallbacks != null){
				shopHeader.mCallbacks.onSkinsButtonClicked();
			}
			break;

		case R.id.btn_shop:
			shopHeader.mApalabradosAnalyticsManager.onNavigationViewShopFromCoins();
			shopHeader.getContext().startActivity(
					ShopActivity.getIntent(shopHeader.getContext()).putExtra(
							MarketEvent.FROM_ATTR,
							MarketEvent.FROM_DASHBOARD).putExtra(
									MarketEvent.SHOP_ATTR, MarketEvent.SHOP_MARKET));
			break;
		}
	}
}
