package com.drabenex.gamescommon.shop;

import com.drabenex.tools.navigation.NavigationFragment;

/**
 * A shop screen: it tells its activity when the device cannot buy.
 */
public abstract class GenericShopFragment extends NavigationFragment<GenericShopFragment.Callbacks> {

    public interface Callbacks {
        void onBillingUnsupported();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {

            @Override
            public void onBillingUnsupported() {
            }
        };
    }
}
