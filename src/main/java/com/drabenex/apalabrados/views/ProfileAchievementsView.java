/*
 * Panel of three profile records, each with a flag image: best game score, top round score and
 * longest word. Its child views are protected fields that stay null until they are assigned from
 * outside after the layout is inflated; init then sets both score titles and hides all flags. A
 * flag becomes visible only when its setter supplies an image. The setters must not be called
 * before the views are bound.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.CustomFontTextView;

import java.util.Locale;

public class ProfileAchievementsView extends RelativeLayout {

	protected ImageView flagBestGame;
	protected ImageView flagTopRound;
	protected ImageView flagLongestWord;

	protected CustomFontTextView scoreBestGame;
	protected CustomFontTextView scoreTopRound;
	protected TextView firstScoreTitle;
	
	protected CustomFontTextView longestWord;
	protected TextView secondScoreTitle;

	public ProfileAchievementsView(Context context) {
		super(context);
	}

	public ProfileAchievementsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileAchievementsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void init() {
		// Both titles use the same player-score string, upper-cased with Locale.US so the result
		// does not depend on the device locale.
		firstScoreTitle.setText(getResources().getString(R.string.player_score).toUpperCase(Locale.US));
		secondScoreTitle.setText(getResources().getString(R.string.player_score).toUpperCase(Locale.US));

		// Flags are hidden with INVISIBLE, which keeps their space reserved until a setter shows
		// them.
		flagBestGame.setVisibility(View.INVISIBLE);
		flagTopRound.setVisibility(View.INVISIBLE);
		flagLongestWord.setVisibility(View.INVISIBLE);
	}

	public void setFlagBestGame(int resId) {
		flagBestGame.setImageResource(resId);
		flagBestGame.setVisibility(View.VISIBLE);
	}

	public void setFlagLongestWord(int resId) {
		flagLongestWord.setImageResource(resId);
		flagLongestWord.setVisibility(View.VISIBLE);
	}

	public void setFlagTopRound(int resId) {
		flagTopRound.setImageResource(resId);
		flagTopRound.setVisibility(View.VISIBLE);
	}

	public void setLongestWord(String longestWord2) {
		longestWord.setText(longestWord2);
	}

	public void setScoreBestGame(String scoreBestGame2) {
		scoreBestGame.setText(scoreBestGame2);
	}

	public void setScoreTopRound(String scoreTopRound2) {
		scoreTopRound.setText(scoreTopRound2);
	}
}
