/*
 * Supplies the fragment's dependencies and views. onCreate reads the showHeader argument and
 * obtains the CommonDataSource and AchievementsManager instances, and onCreateView inflates the
 * layout. onViewCreated fires the notifier, whose onViewChanged looks up the views, attaches the
 * list and grid toggle handlers and finally calls afterInject. findViewById searches only the
 * current content view and returns null after onDestroyView. FragmentBuilder_ creates instances
 * carrying an argument bundle.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementsFragment_ extends AchievementsFragment implements HasViews, OnViewChangedListener {

    /**
     * The root view from onCreateView. It is cleared in onDestroyView so later lookups return null
     * instead of views from a destroyed layout.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onViewChangedNotifier_ is the current notifier (see onCreate), so this
        // registration attaches the fragment to its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mAchievementsManager = AchievementsManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no such key, showHeader keeps its default of true.
        if (args_ != null && args_.containsKey("showHeader")) {
            showHeader = args_.getBoolean("showHeader");
        }
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is installed before init_ and super.onCreate and restored
        // afterwards, so registrations made in between go to this fragment only.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment's own layout is used only when the superclass supplies no view.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.achievements_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        header = hasViews.findViewById(R.id.achievements_header);
        achievementsGrid = (GridView) hasViews.findViewById(R.id.achievements_grid);
        headerViewSwitcher = (ViewSwitcher) hasViews.findViewById(R.id.achievements_header_view_switcher);
        viewSwitcher = (ViewSwitcher) hasViews.findViewById(R.id.achievements_view_switcher);
        achievementsList = (ListView) hasViews.findViewById(R.id.achievements_list);
        View view_ = hasViews.findViewById(R.id.view_acheivement_list);
        // The null checks let a layout leave out either toggle without failing.
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AchievementsFragment_.this.viewAcheivementListClicked();
                }
            });
        }
        view_ = hasViews.findViewById(R.id.view_acheivement_grid);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AchievementsFragment_.this.viewAcheivementGridClicked();
                }
            });
        }

        // Must come last, because afterInject uses the header, both switchers, the list and the
        // grid set above.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AchievementsFragment> {

        public AchievementsFragment build() {
            // Building this subclass, not the base class, is what makes the injection in onCreate
            // and onViewChanged happen.
            AchievementsFragment_ fragment_ = new AchievementsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
