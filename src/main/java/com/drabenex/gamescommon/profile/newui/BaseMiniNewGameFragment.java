/*
 * Base fragment that fills a user banner with the opponent's details, leaving subclasses to supply
 * the default cover list.
 */
package com.drabenex.gamescommon.profile.newui;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.UserBannerView;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

public abstract class BaseMiniNewGameFragment<T> extends NavigationFragment<T> {

    public UserDTO mOpponent;

    protected UserBannerView userHeader;

    /**
     * Needs userHeader and mOpponent set beforehand, or it throws NullPointerException. Default
     * covers and user info are given to the banner before any display call.
     */
    public void afterViews() {
        userHeader.setDefaultCoverImages(getDefaultCover());
        userHeader.setUserInfo(mOpponent);
        userHeader.displayAvatar();
        userHeader.displayCover(getActivity());
        userHeader.displayUsername();
        userHeader.setNationality(mOpponent.getNationality());
    }

    public abstract List<Integer> getDefaultCover();

}
