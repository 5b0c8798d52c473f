/*
 * Shows one achievement as an overlay: title, description, reward and icon, plus either an
 * obtained state or a progress bar with a tinted icon. The achievement and an isUser flag arrive
 * as fragment arguments through getNewFragment. Once the views are bound, init fills them.
 * onResume plays the unlock sound when the application supports sounds. Close and back ask the
 * achievements manager to remove the overlay, and share passes the achievement to the host's
 * Callbacks.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IConstants;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.sounds.IAppSounds;
import com.drabenex.gamescommon.sounds.SoundManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.achievements_new_fragment_layout)
public class NewAchievementFragment extends NavigationFragment<NewAchievementFragment.Callbacks> implements BaseFragmentActivity.BackPressedCallbacks {

    /**
     * The host activity implements this to receive share requests; getDummyCallbacks supplies a
     * no-op implementation.
     */
    public interface Callbacks {
        void onShare(AchievementDTO achievement);
    }

    @Bean
    protected SoundManager mSoundManager;
    @ViewById(R.id.share)
    protected View share;
    @ViewById(R.id.title)
    protected TextView title;
    @ViewById(R.id.achievement_progress_bar)
    protected ProgressBar mProgressBar;
    @ViewById(R.id.rewards_value)
    protected TextView rewardsValue;
    @ViewById(R.id.container_rewards)
    protected View containerReward;
    @ViewById(R.id.icon)
    protected ImageView icon;
    @ViewById(R.id.rewards)
    protected TextView mRewards;
    @ViewById(R.id.description)
    protected TextView description;
    @ViewById(R.id.achievement_acomplished)
    protected TextView mAchievementAcomplished;
    /**
     * Defaults to true; false makes init hide the reward block and the share button.
     */
    @FragmentArg
    protected boolean isUser = true;
    @FragmentArg
    protected AchievementDTO mAchievement;
    @Bean
    protected AchievementsManager mAchievementsManager;

    public static Fragment getNewFragment(AchievementDTO achievement) {
        return NewAchievementFragment_.builder().mAchievement(achievement).build();
    }

    public static Fragment getNewFragment(AchievementDTO achievement, boolean isUser) {
        return NewAchievementFragment_.builder().mAchievement(achievement).isUser(isUser).build();
    }

    /**
     * Tints the icon with one solid color using SRC_ATOP, which keeps the drawable's alpha, so the
     * shape shows as a flat silhouette; an id of 0 leaves the icon unchanged.
     */
    private void setDisabledAchievementImage(int imageResourceId) {
        if (imageResourceId != 0) {

            int color = Color.parseColor("#474747");
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

            Context context = getApplicationContext();
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            Drawable drawable = context.getDrawable(imageResourceId).mutate();
            drawable.setColorFilter(color, mode);

            icon.setImageDrawable(drawable);
        }
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onShare(AchievementDTO achievement) {
                // do nothing
            }
        };
    }

    @AfterViews
    protected void init() {

        // INVISIBLE rather than GONE, so the layout keeps the space of the hidden views.
        if (!isUser) {
            containerReward.setVisibility(View.INVISIBLE);
            share.setVisibility(View.INVISIBLE);
        }

        String id = "";
        int achievementId = mAchievement.getId();

        // Drawable names use a two-digit id, e.g. achievement_07
        if(achievementId < 10) {
            id = "0" + achievementId;
        }else {
            // Ids of 10 or more are appended without padding, e.g. 12 gives achievement_12 and 123
            // gives achievement_123.
            id += achievementId;
        }

        String resourceName = "achievement_" + id;
        // Both branches below treat a result of 0 as no image and leave the icon as the layout set
        // it.
        int imageResourceId = Utils.getDrawableResourceIdByName(getApplicationContext(), resourceName);

        title.setText(mAchievement.getTitle());
        rewardsValue.setText(String.valueOf(mAchievement.getRewards()));
        description.setText(mAchievement.getDescription());

        // Only OBTAINED shows the full-color icon and keeps sharing. Every other status shows
        // progress, the tinted icon and the locked texts, and hides share with GONE.
        if (mAchievement.getStatus() == AchievementDTO.Status.OBTAINED) {
            mProgressBar.setVisibility(View.GONE);

            if (imageResourceId != 0) {
                icon.setImageResource(imageResourceId);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // getPercent feeds the bar directly; ProgressBar clamps any value outside 0..max.
            mProgressBar.setProgress(mAchievement.getPercent());

            setDisabledAchievementImage(imageResourceId);

            share.setVisibility(View.GONE);
            mAchievementAcomplished.setText(R.string.achievement_locked);
            mRewards.setText(R.string.coin_reward);
        }
    }

    @Override
    public boolean onBackPressedCallback() {
        // Back is turned into the same close action as the close button.
        onCloseButtonClicked();
        return true;
    }

    public void onCloseButtonClicked() {
        // Guards against a call made before the manager has been assigned.
        if (mAchievementsManager != null) {
            mAchievementsManager.removeNewAchievementView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sound plays on every resume, not only the first, whenever the application context
        // implements IAppSounds.
        if (getApplicationContext() instanceof IAppSounds) {
            mSoundManager.play(IConstants.ACHIEVEMENT_UNLOCK);
        }
    }

    @Click(R.id.share)
    protected void share() {
        // Passes the achievement this fragment shows, as read from its arguments.
        mCallbacks.onShare(mAchievement);
    }
}
