/*
 * Supplies the Apalabrados entries and cover image for the shared menu tab, turns menu clicks and
 * avatar taps into calls on the host's Callbacks, and reports tab selection to analytics.
 * getNewFragment returns the MenuFragment_ subclass, whose setup injects
 * mApalabradosAnalyticsManager, so instances should come from it.
 */
package com.drabenex.apalabrados.ui;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.dashboard.tabs.menu.BaseMenuFragment;
import com.drabenex.gamescommon.dashboard.tabs.menu.MenuListItem;
import com.drabenex.tools.utils.AppUtils;

import java.util.List;

public class MenuFragment extends BaseMenuFragment<MenuFragment.Callbacks> implements OnTabChangedListener {

    /**
     * Injected by MenuFragment_ during onCreate; it must be set before onSelected runs.
     */
    protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    public static MenuFragment getNewFragment() {
        return new MenuFragment_();
    }

    @Override
    public void getDefaultCoverImages(List<Integer> list) {
        list.add(R.drawable.profile_img);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Every method is empty, so calls through these callbacks have no effect.
        return new Callbacks() {

            @Override
            public void onHelpClicked() {
            }

            @Override
            public void onProfileClicked() {
            }

            @Override
            public void onSettingsClicked() {
            }

            @Override
            public void onShopClicked() {

            }
        };
    }

    @Override
    public void getMenuItems(List<MenuListItem> items) {
        // Requires an attached activity whose Application implements AppUtils.IApplicationVersion,
        // otherwise the cast fails. Items are added in this order, and the pro item is appended
        // last and only when the app is not the pro version.
        AppUtils.IApplicationVersion application = (AppUtils.IApplicationVersion) getActivity().getApplication();
        items.add(getShopItem(false, 0));
        items.add(getFacebookItem(false, 0));
        items.add(getTwitterItem(false, 0));
        items.add(getSettingsItem(false, 0));
        items.add(getHelpItem(false, 0));
        if (!application.isProVersion()) {
            items.add(getProItem(false, 0));
        }
    }

    @Override
    public void onAvatarClick() {
        // Avatar taps lead to the same profile callback as the -6 menu item.
        mCallbacks.onProfileClicked();
    }


    @Override
    public void onMenuItemClick(MenuListItem item) {
        // Ids of the base menu items: user header, help, settings and shop
        switch (item.getId()) {
            case -6: {
                mCallbacks.onProfileClicked();
                break;
            }
            case -5: {
                mCallbacks.onHelpClicked();
                break;
            }
            case -4: {
                mCallbacks.onSettingsClicked();
                break;
            }
            case -1: {
                mCallbacks.onShopClicked();
                break;
            }
            // Any other id is ignored here.
            default: {
                break;
            }
        }
    }

    public interface Callbacks {
        void onProfileClicked();

        void onShopClicked();

        void onSettingsClicked();

        void onHelpClicked();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Logs the navigation event after the base class has handled the selection.
        mApalabradosAnalyticsManager.onNavigationViewHamburguerTab();
    }
}
