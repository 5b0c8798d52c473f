/*
 * View for a single banner, holding its BannerItemDTO and a Callbacks receiver.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.widget.RelativeLayout;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerItemView extends RelativeLayout {

	private BannerItemDTO mBannerItem;

	private Callbacks mCallbacks;

    public BannerItemDTO getBanner() {
        return mBannerItem;
    }

    protected BannerItemView() {

        super(null);
    }

	///////////////////////////////////////////////////////////////////////////
	//																		 //
	//                               Classes                                 //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////

	public interface Callbacks {

	}

	public void setCallbacks(Callbacks callbacks) {

		mCallbacks = callbacks;
	}
}
