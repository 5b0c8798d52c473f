/*
 * Binds the shop item layout to the fields of ShopItemView and supplies its helper objects. Each
 * constructor runs init_, which registers the instance on its own notifier and injects the
 * AppUtils and ShopManager instances. onFinishInflate inflates shop_item_layout once and fires
 * that notifier, which calls onViewChanged. onViewChanged looks up each child view, stores it in
 * the inherited fields, and then calls init(). Views built in code must go through build(),
 * because Android calls onFinishInflate by itself only for views inflated from XML.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.tools.utils.AppUtils_;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopItemView_ extends ShopItemView implements OnViewChangedListener
{

    /**
     * Adapter that passes findViewById lookups to this view, so onViewChanged can resolve children
     * through the HasViews interface.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ShopItemView_.this.findViewById(id); } };

    /**
     * Guards against inflating the layout twice when build() and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ShopItemView_(Context context) {
        super(context);
        init_();
    }

    public ShopItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate by hand so the children exist and the fields are bound before the
     * caller gets the view.
     */
    public static ShopItemView build(Context context) {
        ShopItemView_ instance = new ShopItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static register call below attaches the
        // listener to it and not to another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAppUtils = AppUtils_.getInstance_(getContext());
        mShopManager = ShopManager_.getInstance_(getContext());
        // Restores the previous notifier so that nested or later views keep their own registration
        // target.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.shop_item_layout, this);
            // Must run after inflate, since onViewChanged reads the inflated children and init()
            // then uses them.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coinsImage = ((ImageView) hasViews.findViewById(R.id.coinsImage));
        discountStar = ((RelativeLayout) hasViews.findViewById(R.id.discountStar));
        separator = hasViews.findViewById(R.id.separator);
        coinsHolder = ((RelativeLayout) hasViews.findViewById(R.id.coinsHolder));
        coins = ((CustomFontTextView) hasViews.findViewById(R.id.coins));
        freeCoins = ((CustomFontTextView) hasViews.findViewById(R.id.freeCoins));
        buyButton = ((CustomFontButton) hasViews.findViewById(R.id.buyButton));
        init();
    }

}
