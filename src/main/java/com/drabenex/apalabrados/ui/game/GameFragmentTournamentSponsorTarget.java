/*
 * Receives the tournament sponsor image loaded by Glide, adds it as a full-size child of the
 * fragment's status view and starts the view flipping. When the ads info has a link, tapping the
 * image opens it with an ACTION_VIEW intent.
 */
package com.drabenex.apalabrados.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabenex.apalabrados.model.TournamentAdsInfo;

class GameFragmentTournamentSponsorTarget extends SimpleTarget<GlideDrawable> {

	final GameFragment gameFragment;
	final TournamentAdsInfo tournamentAdsInfo;

	GameFragmentTournamentSponsorTarget(GameFragment gameFragment, TournamentAdsInfo tournamentAdsInfo) {
		super();
		this.gameFragment = gameFragment;
		this.tournamentAdsInfo = tournamentAdsInfo;
	}

	// the tournament's sponsor takes turns with the game status in the header
	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		// The image may arrive after the fragment is detached or while the status view is null; in
		// that case it is dropped.
		if (!gameFragment.isAdded() || gameFragment.statusView == null) {
			return;
		}
		ImageView sponsor = new ImageView(gameFragment.getActivity());
		sponsor.setScaleType(ImageView.ScaleType.FIT_CENTER);
		sponsor.setImageDrawable(resource);
		if (tournamentAdsInfo.getLink() != null) {
			sponsor.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The link is read again and parsed as a URI at tap time.
					gameFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tournamentAdsInfo.getLink())));
				}
			});
		}
		gameFragment.statusView.addView(sponsor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gameFragment.statusView.startFlipping();
	}
}
