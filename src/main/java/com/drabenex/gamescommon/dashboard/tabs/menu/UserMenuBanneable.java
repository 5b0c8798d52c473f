/*
 * Contract for the banner BaseMenuFragment places as the list header: it supplies its view, takes
 * cover ids and listeners, and redraws user info on request.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabenex.gamescommon.view.UserBannerView.UserBannerViewListener;

import java.util.List;

public interface UserMenuBanneable {

	public void setListener(UserBannerViewListener callback);
	
	public void displayUserInfo(FragmentActivity activity);

	public void setDefaultCoverImages(List<Integer> defaultCarouselIds);

	public void setAvatarOnClickListener(View.OnClickListener listener);

	public View getView();
	
}
