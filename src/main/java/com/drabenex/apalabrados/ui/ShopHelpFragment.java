/*
 * Help screen for the shop that tags a "help_shop_extras" analytics event once its activity is
 * created, using a logger that ShopHelpFragment_ sets.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;

import com.drabenex.apalabrados.analyticsevent.SimpleEvent;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;

public class ShopHelpFragment
    extends NavigationFragment<ShopHelpFragment.Callbacks>
{

    protected AnalyticsLogger mAnalyticsLogger;

    public static ShopHelpFragment getNewFragment() {
        return new ShopHelpFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Callbacks declares no methods, so the fallback is an empty implementation.
        return new Callbacks() {
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SimpleEvent mEvent = new SimpleEvent("help_shop_extras");
        mAnalyticsLogger.tagEvent(mEvent);
    }

    public interface Callbacks {

    }
}
