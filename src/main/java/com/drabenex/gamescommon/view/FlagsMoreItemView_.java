/*
 * Generated subclass that finishes building FlagsMoreItemView. build() creates an instance in code
 * and calls onFinishInflate itself, since no XML inflation will. The first call inflates
 * common_flagsmore_layout into the view and fires the notifier. onViewChanged then binds the four
 * thumbnails, text and container, and calls init so mFlags is ready before setLanguages.
 */
package com.drabenex.gamescommon.view;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlagsMoreItemView_ extends FlagsMoreItemView implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return FlagsMoreItemView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlagsMoreItemView_(Context context) {
        super(context);
        init_();
    }

    public FlagsMoreItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlagsMoreItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Registers this view on its own notifier, then restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Code that builds this view needs this method; a plain constructor leaves the child views
     * unbound until onFinishInflate runs.
     */
    public static FlagsMoreItemView build(Context context) {
        FlagsMoreItemView_ instance = new FlagsMoreItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second inflation of the layout into the view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_flagsmore_layout, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFlagThree = (ImageView) hasViews.findViewById(R.id.flag_more_03);
        mFlagOne = (ImageView) hasViews.findViewById(R.id.flag_more_01);
        mFlagTwo = (ImageView) hasViews.findViewById(R.id.flag_more_02);
        mMoreFlagsText = (TextView) hasViews.findViewById(R.id.more_flags_text);
        mContainerMoreFlags = hasViews.findViewById(R.id.ll_more_flags);
        mFlagFour = (ImageView) hasViews.findViewById(R.id.flag_more_04);
        init();
    }

}
