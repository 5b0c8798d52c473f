/*
 * Subclass of ShopFragment that fills its services from singleton accessors and inflates
 * shop_fragment_layout when the parent supplies no view. onCreate makes this fragment's notifier
 * current while init_ registers the fragment as its listener, so the notification in onViewCreated
 * reaches onViewChanged. onViewChanged then binds the views and click handlers, requests the
 * products and calls init.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabenex.apalabrados.APIHelper_;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ShopHeader;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.ShopDataSouce_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.utils.AppUtils_;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFragment_
    extends ShopFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopFragment_() {
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView
        // clears it.
        if (ShopFragment_.this.contentView_ == null) {
            return null;
        }
        return ShopFragment_.this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so that later registrations elsewhere do not land on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when the parent returns one. Only otherwise is the shop layout
        // inflated, without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.shop_fragment_layout, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call so that findViewById returns null once the view is gone.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // This runs while this fragment's notifier is current, so the fragment becomes its
        // listener.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAppUtils = AppUtils_.getInstance_(getActivity());
        mShopManager = ShopManager_.getInstance_(getActivity());
        shopDataSouce = ShopDataSouce_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        apiHelper = APIHelper_.getInstance_(getActivity());
        credentialsManager = CredentialsManager_.getInstance_(getActivity());
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
        mAppUtils = AppUtils_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        initFields();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated triggers onViewChanged, with this fragment as
        // the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subscriptionActivated = hasViews.findViewById(R.id.subscriptionActivated);
        purchasePremiumButton = ((CustomFontButton) hasViews.findViewById(R.id.purchasePremiumButton));
        shopHeader = ((ShopHeader) hasViews.findViewById(R.id.shopHeader));
        proPurchase = ((LinearLayout) hasViews.findViewById(R.id.proPurchase));
        subscriptionButton = ((CustomFontButton) hasViews.findViewById(R.id.subscriptionButton));
        shopItems = ((LinearLayout) hasViews.findViewById(R.id.shopItems));
        subscriptionPurchase = hasViews.findViewById(R.id.subscriptionPurchase);
        // Click handlers are attached only to buttons that are present in the layout.
        if (purchasePremiumButton!= null) {
            purchasePremiumButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopFragment_.this.purchasePremiumButtonClicked();
                }

            });
        }
        if (subscriptionButton!= null) {
            subscriptionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopFragment_.this.subscriptionButtonClicked();
                }

            });
        }
        // Products are requested and init is run only after every view is bound, because init and
        // the product callback both use the bound views.
        loadProducts();
        init();
    }

}
