/*
 * Holds one navigation panel entry's settings: its item type, an analytics option string and a
 * game package prefix, exposed only through getters.
 */
package com.drabenex.gamescommon.menu.navigation;

public class NavigationPanelItemConfiguration {

    private NavigationPanelItemType type;
    private String analyticsOption;
    private String gamePackagePrefix;

    public String getAnalyticsOption() {
        return analyticsOption;
    }

    public NavigationPanelItemType getType() {
        return type;
    }

    public String getGamePackagePrefix() {
        return gamePackagePrefix;
    }
}
