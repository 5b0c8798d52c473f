/*
 * Renders one achievement as a list row with a title, a description, an icon and a two-child
 * switcher on the right. A locked achievement shows switcher child 0 with its completion
 * percentage and coin reward, plus a grey-filtered icon. An obtained one shows child 1 with the
 * icon unfiltered. The child-view fields are filled by AchievementItemView_ after inflation, so
 * bind needs an instance made through its build method.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

public class AchievementItemView extends RelativeLayout {

    TextView completedPercentage;

    ViewSwitcher rightInfoContainer;

    LinearLayout achievementRewardsRequirement;

    TextView description;

    TextView rewardCoins;

    ImageView achievementIcon;

    TextView title;

    public AchievementItemView(Context context) {
        super(context);
    }

    /**
     * Apply a grey color filter to the achievement icon
     */
    private void disableAchievementIcon(AchievementDTO dto) {
        int filterColor = Color.parseColor("#e9e9e9");
        // SRC_ATOP paints the light grey over the icon's opaque pixels only, so transparent areas
        // of the icon stay transparent.
        PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;

        Drawable image = getResources().getDrawable(dto.getActiveImageResourceId());
        image.setColorFilter(filterColor, filterMode);

        achievementIcon.setImageDrawable(image);
    }

    /**
     * Remove the color filter from the achievement icon
     */
    private void enableAchievementIcon(AchievementDTO dto) {
        Drawable image = getResources().getDrawable(dto.getActiveImageResourceId());
        // The filter is cleared explicitly so an obtained achievement's icon is drawn without the
        // grey tint.
        image.setColorFilter(null);
        achievementIcon.setImageDrawable(image);
    }

    /**
     * Load achievement data Show appropriate content depending on if its unlocked or not
     */
    public void bind(AchievementDTO dto) {
        title.setText(dto.getTitle());
        description.setText(dto.getDescription());

        // Reset icon visibility
        achievementIcon.setVisibility(View.VISIBLE);

        // Example: an obtained achievement titled "First win" and described "Win a game" ends up
        // as "First win: Win a game. " plus the accomplished string.
        String desc = dto.getTitle() + ": " + dto.getDescription();
        if (dto.getStatus() == AchievementDTO.Status.NOT_OBTAINED) {

            rightInfoContainer.setDisplayedChild(0);

            desc = desc + ". " + dto.getPercent() + "% " + dto.getRewards() + " " + getContext().getString(R.string.coin_plural);

            // The percentage text is the raw int followed by "%", so 75 shows as "75%".
            completedPercentage.setText(dto.getPercent() + "%");
            rewardCoins.setText(String.valueOf(dto.getRewards()));

            // An id of 0 means there is no icon. INVISIBLE hides it but keeps its space in the row
            // layout.
            if (dto.getActiveImageResourceId() != 0) {
                disableAchievementIcon(dto);
            } else {
                achievementIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            rightInfoContainer.setDisplayedChild(1);

            desc = desc + ". " + getContext().getString(R.string.achievement_accomplished);

            if (dto.getActiveImageResourceId() != 0) {
                enableAchievementIcon(dto);
            } else {
                achievementIcon.setVisibility(View.INVISIBLE);
            }
        }

        setContentDescription(desc);
    }

}
