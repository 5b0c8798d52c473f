/*
 * Holds one navigation panel entry's configuration; getGamePackagePrefix reads through it, so the
 * configuration must be set before that call.
 */
package com.drabenex.gamescommon.menu.navigation;

public class NavigationPanelItem {

    private NavigationPanelItemConfiguration config;

    public NavigationPanelItem() {
    }

    public NavigationPanelItemConfiguration getConfiguration() {
        return config;
    }

    public String getGamePackagePrefix() {
        return config.getGamePackagePrefix();
    }
}
