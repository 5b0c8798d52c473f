/*
 * A row view holding four achievement grid items; when one is clicked it reads that item's
 * achievement and asks the achievements manager to show it.
 */
package com.drabenex.gamescommon.profile.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.gamescommon.achievements.ui.AchievementGridItemView;
import com.drabenex.gamescommon.achievements.ui.AchievementsManager;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

public class AchievementsProfileListItemView extends LinearLayout implements View.OnClickListener {

    AchievementsManager mAchievementsManager;

    AchievementGridItemView achievement01;
    AchievementGridItemView achievement02;
    AchievementGridItemView achievement03;
    AchievementGridItemView achievement04;

    /**
     * Nothing in this class changes this flag, so every click passes true.
     */
    private boolean isUser = true;

    public AchievementsProfileListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast assumes this listener is only attached to AchievementGridItemView instances; any
     * other view would throw ClassCastException. mAchievementsManager must already be set, or the
     * call throws NullPointerException.
     */
    @Override
    public void onClick(View v) {
        AchievementDTO achievement = ((AchievementGridItemView) v).getAchievement();
        mAchievementsManager.showNewAchievementView(achievement, isUser);
    }
}
