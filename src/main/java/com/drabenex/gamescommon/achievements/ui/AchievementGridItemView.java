/*
 * Renders one achievement as a grid cell with a title, an icon and a progress bar, choosing which
 * of these show from the achievement's status. The child-view fields stay null until
 * AchievementGridItemView_ inflates the layout and wires them, so bind only works on cells made
 * through its build method. Cells are recycled, so bind resets each visibility it may change and
 * rebuilds the accessibility description every time.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

public class AchievementGridItemView extends RelativeLayout {

	ProgressBar achievementProgressBar;

	ImageView achievementIcon;

	TextView title;

	/**
	 * The achievement from the last bind, returned by getAchievement; it is null before the first
	 * bind.
	 */
	private AchievementDTO achievement;

	public AchievementGridItemView(Context context) {
		super(context);
	}

	public AchievementGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AchievementGridItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Apply a grey color filter to the achievement icon
	 */
	private void disableAchievementIcon(AchievementDTO dto) {
		int filterColor = Color.parseColor("#e9e9e9");
		PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;

		// mutate() gives this drawable its own state, so the grey filter does not carry over to
		// other drawables loaded from the same resource.
		Drawable image = getResources().getDrawable(dto.getActiveImageResourceId()).mutate();
		image.setColorFilter(filterColor, filterMode);

		achievementIcon.setImageDrawable(image);
	}

	/**
	 * Load achievement data Show appropriate content depending on if its
	 * unlocked or not
	 */
	public void bind(AchievementDTO achievement) {
		this.achievement = achievement;

		// Setup Achievement Title
		title.setText(achievement.getTitle());

		// Reset icon and progress bar visibility
		achievementIcon.setVisibility(RelativeLayout.VISIBLE);
		// The progress bar starts hidden and is shown only for a locked achievement that has an
		// icon.
		achievementProgressBar.setVisibility(RelativeLayout.INVISIBLE);

		String desc = achievement.getTitle() + ": " + achievement.getDescription();
		if (achievement.getStatus() == AchievementDTO.Status.NOT_OBTAINED) {
			setEnabled(false);

			// Example: a locked achievement at 40 percent with a reward of 50 gets "Title:
			// Description. 40% 50 " followed by the plural coin string.
			desc = desc + ". " + achievement.getPercent() + "% " + achievement.getRewards() + " "
					+ getContext().getString(R.string.coin_plural);

			// A resource id of 0 means there is no icon, so the icon is hidden and, for a locked
			// entry, the progress bar stays hidden too.
			if (achievement.getActiveImageResourceId() != 0) {
				disableAchievementIcon(achievement);

				achievementProgressBar.setVisibility(RelativeLayout.VISIBLE);
				achievementProgressBar.setProgress(achievement.getPercent());
			} else {
				achievementIcon.setVisibility(RelativeLayout.INVISIBLE);
			}
		} else {
			setEnabled(true);

			desc = desc + ". " + getContext().getString(R.string.achievement_accomplished);

			// Load achievement icon
			if (achievement.getActiveImageResourceId() != 0) {
				achievementIcon.setImageResource(achievement.getActiveImageResourceId());
			} else {
				achievementIcon.setVisibility(RelativeLayout.INVISIBLE);
			}
		}

		setContentDescription(desc);
	}

	public AchievementDTO getAchievement() {
		return achievement;
	}
}
