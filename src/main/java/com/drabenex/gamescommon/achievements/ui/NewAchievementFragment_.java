/*
 * Subclass that carries out NewAchievementFragment's annotations. Its builder stores the
 * achievement and isUser in the arguments bundle, and onCreate reads them back and looks up the
 * sound and achievements managers. onCreateView inflates the layout. onViewCreated then triggers
 * onViewChanged, which binds every view field, attaches the share and close click handlers, and
 * finally calls init. findViewById searches only the current content view, which is cleared when
 * the view is destroyed.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.sounds.SoundManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewAchievementFragment_
    extends NewAchievementFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view from onCreateView; it is null before creation and after onDestroyView, so
     * lookups made then return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while creation runs, so the
        // registerOnViewChangedListener call in init_ registers with it rather than with another
        // component's notifier; the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so the fields hold their values when the base
        // class runs; an absent key keeps the field default, such as isUser staying true.
        injectFragmentArguments_();
        mAchievementsManager = AchievementsManager_.getInstance_(getActivity());
        mSoundManager = SoundManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The keys are the exact strings the builder writes; if one side changes without the
            // other, the value is silently dropped.
            if (args_.containsKey("mAchievement")) {
                mAchievement = ((AchievementDTO) args_.getSerializable("mAchievement"));
            }
            if (args_.containsKey("isUser")) {
                isUser = args_.getBoolean("isUser");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the layout is inflated without
        // attaching, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.achievements_new_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before the parent's teardown, so later findViewById calls return
        // null instead of views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        share = hasViews.findViewById(R.id.share);
        title = ((TextView) hasViews.findViewById(R.id.title));
        mProgressBar = ((ProgressBar) hasViews.findViewById(R.id.achievement_progress_bar));
        containerReward = hasViews.findViewById(R.id.container_rewards);
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
        mRewards = ((TextView) hasViews.findViewById(R.id.rewards));
        description = ((TextView) hasViews.findViewById(R.id.description));
        mAchievementAcomplished = ((TextView) hasViews.findViewById(R.id.achievement_acomplished));
        rewardsValue = ((TextView) hasViews.findViewById(R.id.rewards_value));
        // The close button is looked up only to attach a click handler; no field keeps it.
        View view_button_close = hasViews.findViewById(R.id.button_close);

        // The null checks let a layout without share or close buttons still bind.
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAchievementFragment_.this.share();
                }
            });
        }
        if (view_button_close != null) {
            view_button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAchievementFragment_.this.onCloseButtonClicked();
                }
            });
        }
        // init runs last, once every field is bound, because it writes into these views.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This starts view binding: the notifier calls onViewChanged on the listener registered in
        // init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewAchievementFragment_.FragmentBuilder_ builder() {
        return new NewAchievementFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewAchievementFragment_.FragmentBuilder_, NewAchievementFragment>
    {


        @Override
        public NewAchievementFragment build() {
            NewAchievementFragment_ fragment_ = new NewAchievementFragment_();
            // The bundle holds only what isUser and mAchievement put in; putSerializable requires
            // the achievement to be Serializable.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewAchievementFragment_.FragmentBuilder_ isUser(boolean isUser) {
            args.putBoolean("isUser", isUser);
            return this;
        }

        public NewAchievementFragment_.FragmentBuilder_ mAchievement(AchievementDTO mAchievement) {
            args.putSerializable("mAchievement", mAchievement);
            return this;
        }

    }

}
