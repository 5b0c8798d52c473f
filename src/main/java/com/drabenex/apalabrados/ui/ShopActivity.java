/*
 * Hosts the shop fragment, forwards activity results to the shop manager, and logs a market
 * analytics event when created. The event's origin, extra and shop fields come from the launching
 * intent's extras when those are present. The activity closes itself if billing is unsupported.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.apalabrados.BaseActivity;
import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.shop.GenericShopFragment;

public class ShopActivity extends BaseActivity implements GenericShopFragment.Callbacks {

    DrabenexGamesPreferences mPreferences;

    /**
     * Targets the subclass so that field injection runs.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ShopActivity_.class);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        return ShopFragment.getNewFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Results go to the shop manager before the base class handles them.
        mShopManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The event is logged even without extras, with its fields left unset.
        MarketEvent shopEvent = new MarketEvent();
        // Intents built by getIntent(Context) carry no extras
        if (extras != null) {
            // Each attribute is copied only if its key is present.
            if (extras.containsKey(MarketEvent.FROM_ATTR)) {
                shopEvent.setFrom(extras.getString(MarketEvent.FROM_ATTR));
            }
            if (extras.containsKey(MarketEvent.EXTRA_ATTR)) {
                shopEvent.setExtra(extras.getString(MarketEvent.EXTRA_ATTR));
            }
            if (extras.containsKey(MarketEvent.SHOP_ATTR)) {
                shopEvent.setShop(extras.getString(MarketEvent.SHOP_ATTR));
            }
        }
        mAnalyticsLogger.tagEvent(shopEvent);
    }

    @Override
    public void onBillingUnsupported() {
        // When billing is unsupported, the activity closes itself.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The up button behaves like back.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
