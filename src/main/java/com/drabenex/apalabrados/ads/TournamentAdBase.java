/*
 * Holds a list of tournament ads, each paired with a running weight built from the ads'
 * frequencies.
 */
package com.drabenex.apalabrados.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabenex.apalabrados.model.TournamentAdsInfo;
import com.drabenex.apalabrados.model.TournamentAdsInfo.TournamentAd;

import java.util.ArrayList;
import java.util.List;

public class TournamentAdBase extends LinearLayout {

	/**
	 * ads and frequencyWeights are parallel lists: the weight at an index belongs to the ad at the
	 * same index.
	 */
	private List<TournamentAd> ads;
	private TournamentAd selectedAd;
	private List<Float> frequencyWeights;

	public TournamentAdBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLists();
	}

	private void initLists() {
		ads = new ArrayList<TournamentAdsInfo.TournamentAd>();
		frequencyWeights = new ArrayList<Float>();
	}

	protected boolean isAdValid(TournamentAd ad) {
		return ad.isValid(getContext());
	}

	public TournamentAd getSelectedAd() {
		return selectedAd;
	}

	public void setAdsList(final List<TournamentAdsInfo.TournamentAd> value) {
		// Each kept ad adds 1/frequency to the running total, so frequencies 2 then 4 store
		// weights 0.5 and 0.75. Invalid ads and frequencies of zero or less are skipped and add
		// nothing.
		Float cumulativeFrequency = 0.0f;

		for (final TournamentAdsInfo.TournamentAd ad : value) {

			if (!isAdValid(ad))
				continue;

			int frequency = ad.getFrequency();
			if (frequency > 0) {
				cumulativeFrequency += 1.f / frequency;
				ads.add(ad);
				frequencyWeights.add(cumulativeFrequency);
			}

		}
	}
}
