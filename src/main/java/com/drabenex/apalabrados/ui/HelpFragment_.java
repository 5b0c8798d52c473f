/*
 * Extends HelpFragment so that its layout is inflated and its help buttons are wired to click
 * handlers. onCreate makes this instance's own notifier current while init_ registers the fragment
 * as its listener, then restores the previous notifier. onCreateView falls back to R.layout.help
 * when the parent returns no view, and onViewCreated fires the notifier, which calls onViewChanged
 * to attach the nine button listeners. The content view is held from onCreateView until
 * onDestroyView, and findViewById searches only inside it. Instances are built through
 * FragmentBuilder_.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpFragment_
    extends HelpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only knows about this fragment because init_ registers while this
     * notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; null before that call and again after onDestroyView.
     */
    private View contentView_;

    /**
     * Entry point for creating the fragment with arguments; build() returns a HelpFragment_ with
     * the builder's argument bundle attached.
     */
    public static HelpFragment_ .FragmentBuilder_ builder() {
        return new HelpFragment_ .FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so the swap
        // must wrap init_; restoring previousNotifier afterwards stops other components from
        // registering on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by HelpFragment takes precedence; the help layout is inflated only when
        // the parent returns null, with attachToRoot false because the framework adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.help, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so findViewById stops returning views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each button is optional: a missing id yields null and that button simply gets no
        // listener. Every listener forwards the clicked view to the matching HelpFragment handler.
        View view_acountInfo = hasViews.findViewById(R.id.btn_help_2);
        if (view_acountInfo!= null) {
            view_acountInfo.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    acountInfoButtonClicked(view);
                }

            }
            );
        }
        View view_support = hasViews.findViewById(R.id.btn_support);
        if (view_support!= null) {
            view_support.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnSupportClicked(view);
                }

            }
            );
        }
        View view_privacy = hasViews.findViewById(R.id.btn_help_5);
        if (view_privacy!= null) {
            view_privacy.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    privacyButtonClicked(view);
                }

            }
            );
        }
        View view_learn = hasViews.findViewById(R.id.btn_help_0);
        if (view_learn!= null) {
            view_learn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    learButtonClicked(view);
                }

            }
            );
        }
        View view_shop = hasViews.findViewById(R.id.btn_help_shop);
        if (view_shop!= null) {
            view_shop.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnHelpShopClicked(view);
                }

            }
            );
        }
        View view_info = hasViews.findViewById(R.id.btn_help_6);
        if (view_info!= null) {
            view_info.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    aboutButtonClicked(view);
                }

            }
            );
        }
        View view_terms = hasViews.findViewById(R.id.btn_help_4);
        if (view_terms!= null) {
            view_terms.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    termsButtonClicked(view);
                }

            }
            );
        }
        View view_rules = hasViews.findViewById(R.id.btn_help_1);
        if (view_rules!= null) {
            view_rules.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    rulesButtonClicked(view);
                }

            }
            );
        }
        View view_games = hasViews.findViewById(R.id.btn_help_3);
        if (view_games!= null) {
            view_games.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    gamesButtonClicked(view);
                }

            }
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent so the view hierarchy is complete; this triggers onViewChanged,
        // which is what binds the click listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HelpFragment_ .FragmentBuilder_ , HelpFragment>
    {


        @Override
        public HelpFragment build() {
            // args is the bundle collected by the builder; setting it as the fragment's arguments
            // lets Android restore it when the fragment is re-created.
            HelpFragment_ fragment_ = new HelpFragment_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
