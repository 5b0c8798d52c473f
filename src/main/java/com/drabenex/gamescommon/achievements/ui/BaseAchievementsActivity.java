/*
 * Hosts the achievements screen: it opens with the achievements list fragment, and a back press
 * first closes a visible new-achievement overlay through the achievements manager before normal
 * back navigation applies.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;

import org.androidannotations.annotations.Bean;

public class BaseAchievementsActivity extends BaseFragmentActivity implements NewAchievementFragment.Callbacks {

    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected AchievementsManager mAchievementsManager;

    @Override
    protected Fragment getInitialContent() {
        return AchievementsFragment_.getNewFragment();
    }

    @Override
    public void onBackPressed() {
        // If no fragment carries this tag, back always falls through to the default behavior.
        Fragment newAchievementFragment = getSupportFragmentManager().findFragmentByTag("new_achievement_fg");

        if(newAchievementFragment != null && newAchievementFragment.isVisible()){
            mAchievementsManager.removeNewAchievementView();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Sharing does nothing here; a subclass can override this to act on the achievement.
     */
    @Override
    public void onShare(AchievementDTO achievement) {
    }
}
