/*
 * Tournament ad view that accepts an ad only when the base class's checks pass and the ad's
 * isShowInPro flag is set.
 */
package com.drabenex.apalabrados.pro.tournamentads;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.apalabrados.ads.TournamentAdBase;
import com.drabenex.apalabrados.model.TournamentAdsInfo.TournamentAd;

public class TournamentAdPro extends TournamentAdBase {

	public TournamentAdPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isAdValid(final TournamentAd ad) {
		// Short-circuits, so isShowInPro is only read for ads the base check already accepted.
		return super.isAdValid(ad) && ad.isShowInPro();
	}

}
