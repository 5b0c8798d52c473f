/*
 * Binds the skin_list_item layout to the fields of SkinListItemView and injects its SkinManager.
 * Each constructor calls init_, which registers the instance on its own notifier and fetches the
 * SkinManager instance. onFinishInflate inflates the layout once and fires the notifier.
 * onViewChanged then stores every child view in the inherited fields and calls init(), which wires
 * the click handlers. build() runs this sequence for views created in code.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkinListItemView_ extends SkinListItemView implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return SkinListItemView_.this.findViewById(id); } };

    /**
     * Prevents a second inflation when onFinishInflate is called both from build() and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SkinListItemView_(Context context) {
        super(context);
        init_();
    }

    public SkinListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SkinListItemView build(Context context) {
        SkinListItemView_ instance = new SkinListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then puts the earlier one
        // back, so the listener is attached to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        skinManager = SkinManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.skin_list_item, this);
            // Fires onViewChanged, which needs the children that were just inflated.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        priceText = ((TextView) hasViews.findViewById(R.id.price_text));
        inUseText = hasViews.findViewById(R.id.in_use_text);
        tryButton = hasViews.findViewById(R.id.skin_yellow_button);
        useButton = hasViews.findViewById(R.id.skin_blue_button);
        skinThumb = ((ImageView) hasViews.findViewById(R.id.skin_thumb));
        inUseLayout = hasViews.findViewById(R.id.in_use_layout);
        descriptionText = ((TextView) hasViews.findViewById(R.id.description_text));
        buyButton = hasViews.findViewById(R.id.skin_green_button);
        // Runs last, because init() sets listeners on the buttons bound just above.
        init();
    }

}
