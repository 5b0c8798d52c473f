package com.drabenex.apalabrados;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;

/**
 * Base of the game's screens: the shop works with the screen on show and the analytics session
 * follows it.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    protected ShopManager mShopManager;

    protected ApalabradosAnalyticsManager mAnalyticsManager;

    protected AnalyticsLogger mAnalyticsLogger;

    @Override
    protected void onStart() {
        mShopManager.registerActivity(this);
        mAnalyticsLogger.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        mShopManager.unRegisterActivity(this);
        mAnalyticsLogger.onStop(this);
        super.onStop();
    }
}
