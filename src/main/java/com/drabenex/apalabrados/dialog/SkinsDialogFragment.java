/*
 * Shows a full-screen dialog that lists the classic skin followed by every available skin, four
 * per page, and lets the player try, use or buy them. The item views live in the shared
 * `skinManager.views` list: `init` fills it, `SkinsPageFragment` pages take slices of it, and
 * `onDestroyView` empties it. A buy goes through several steps. `OnBuyClick` stores the pending
 * skin in `buySkinIntent` and asks for confirmation, `onAccept` runs `buySkin`, and success
 * updates the items and the host `Callback`. A not-enough-coins error opens the mini shop, and a
 * later successful store purchase, heard by `billingListener` while resumed, runs the buy again.
 * `SkinManager` pushes trial timer ticks and the trial end back through `onSecondElapsed` and
 * `onTrialFinished`.
 */
package com.drabenex.apalabrados.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager.Action;
import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.ResultDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.MiniShopDialogFragment;
import com.drabenex.apalabrados.views.SkinListItemView;
import com.drabenex.apalabrados.views.SkinListItemView.OnSkinListItemClickListener;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

public class SkinsDialogFragment extends FullScreenBaseDialogFragment implements View.OnClickListener,
    SkinManager.Callback, OnSkinListItemClickListener,
    IDialogOnAcceptCancelListener {

    /**
     * Notifies the host when the dialog closes, when the coin balance may have changed after a
     * refused buy, and when a skin was bought.
     */
    public interface Callback {
        public void onDismiss();
        public void refreshCoins();
        public void onSkinBuyed(SkinDTO skin);
    }

    protected TextView timer;

    protected View buttonClose;

    protected TextView label;

    protected CirclePageIndicator indicator;

    protected ViewPager pager;

    protected ApalabradosDataSource apalabradosDataSource;

    protected SkinManager skinManager;

    protected CredentialsManager credentialsManager;

    protected DrabenexGamesPreferences mPreferences;

    ApalabradosAnalyticsManager apalabradosAnalyticsManager;

    protected ShopManager shopManager;

    protected CommonDataSource commonDataSource;

    /**
     * Skin awaiting purchase. `OnBuyClick` sets it, `buySkin` and `refreshItemState` read it, and
     * it is cleared after a successful buy and in `onDestroy`.
     */
    SkinDTO buySkinIntent = null;

    /**
     * Set only through `newFragment`; every use checks it for null first.
     */
    Callback callback;

    /**
     * Builds through the subclass builder, so the instance gets its dependencies and view binding
     * from `SkinsDialogFragment_`.
     */
    public static SkinsDialogFragment newFragment(Callback callback){
        SkinsDialogFragment skinsDialogFragment = SkinsDialogFragment_.builder().build();
        skinsDialogFragment.callback = callback;
        return skinsDialogFragment;
    }

    final void refreshItemState(SkinListItemView skinListItemView) {
        // Compares by reference, so only the item holding the very same object as the pending buy
        // shows as bought; all others reset.
        if(skinListItemView.getSkin() == buySkinIntent) {
            skinListItemView.bought();
        } else {
            skinListItemView.reset();
        }
    }

    final void sendSkinActionAnalyticsEvent(Action action){
        // Each analytics action is sent together with the trial period from `SkinManager`.
        action.doAction(skinManager.getTestPeriod());
    }

    private void showBuyOnly(){
        label.setVisibility(View.GONE);
        timer.setVisibility(View.GONE);
    }

    private void showFreeTrial(){
        // `INVISIBLE` keeps the timer's space in the layout, unlike `GONE` in `showBuyOnly`.
        timer.setVisibility(View.INVISIBLE);
        label.setVisibility(View.VISIBLE);
    }

    private void showFreeTrialStarted(){
        timer.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
    }

    final void showMiniShopPopup(final String fromExtraEvent) {

        // With products already registered the mini shop opens at once. Otherwise the product list
        // is loaded in the background behind a loading message, registered, and then the shop is
        // shown.
        if(shopManager.getRegisteredProducts() != null) {

            MiniShopDialogFragment dialog = MiniShopDialogFragment.getNewFragment(fromExtraEvent);
            dialog.setTargetFragment(SkinsDialogFragment.this, 0);
            dialog.show(getChildFragmentManager(), MiniShopDialogFragment.class.getName());

        } else {
            new AuthDialogErrorManagedAsyncTask<FragmentActivity, ProductListDTO>(getResources().getString(R.string.loading)){
                @Override
                public ProductListDTO doInBackground() throws Exception {
                    return commonDataSource.getProductList();
                }

                @Override
                protected void onException(FragmentActivity fragmentActivity, Exception e) {
                    super.onException(fragmentActivity, e);
                }

                @Override
                protected void onPostExecute(FragmentActivity fragmentActivity, ProductListDTO productListDTO) {
                    // Registering first makes later calls take the direct branch above.
                    shopManager.registerProducts(productListDTO);
                    MiniShopDialogFragment dialog = MiniShopDialogFragment.getNewFragment(fromExtraEvent);
                    dialog.setTargetFragment(SkinsDialogFragment.this, 0);
                    dialog.show(SkinsDialogFragment.this.getFragmentManager(), "tag");
                    super.onPostExecute(fragmentActivity, productListDTO);
                }
            }.execute(getActivity());
        }
    }

    @Override
    public void OnBuyClick(SkinDTO skinDTO) {
        final SkinDTO skinDTOIntent = skinDTO;
        // Stored before the confirmation is shown, because `onAccept` carries no skin and
        // `buySkin` reads this field.
        buySkinIntent = skinDTOIntent;
        AcceptCancelDialogFragment acceptCancelDialogFragment = AcceptCancelDialogFragment.newFragment(null,
            String.format(getString(R.string.theme_purchase_confirmation), skinDTOIntent.getPrice()), getString(R.string.confirm),
            getString(R.string.cancel), false);
        // Targeting this fragment routes the Confirm and Cancel answers to `onAccept` and
        // `onCancel` here.
        acceptCancelDialogFragment.setTargetFragment(this, 0);
        acceptCancelDialogFragment.show(this.getChildFragmentManager(), AcceptCancelDialogFragment.class.getName());
    }

    @Override
    public void OnTryClick(SkinDTO skinDTO) {
        // The trial is started only once; later try clicks just switch skins.
        if(!skinManager.isTrialStarted()) {
            skinManager.startTrial();
        }

        apalabradosAnalyticsManager.onSkinsTestSkin(skinDTO.getSkinCode());
        SkinBuyedDialogFragment.newFragment(skinDTO).show(getChildFragmentManager(), SkinBuyedDialogFragment.class.getName());
        timer.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        // Trying a skin also applies it on the server through the same path as Use.
        OnUseClick(skinDTO);
    }

    @Override
    public void OnUseClick(final SkinDTO skinDTO) {
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, ResultDTO>(){
            @Override
            public ResultDTO doInBackground() throws Exception {

                // The classic skin has its own server call; any other skin is selected by its id.
                if(skinManager.isClassicSkin(skinDTO)){
                   return apalabradosDataSource.defaultSkinSelected(credentialsManager.getUserId());
                } else {
                    return apalabradosDataSource.selectSkin(credentialsManager.getUserId(), skinDTO.getSkinId());
                }
            }

            @Override
            protected void onPostExecute(FragmentActivity fragmentActivity, ResultDTO resultDTO) {
                super.onPostExecute(fragmentActivity, resultDTO);
                sendSkinActionAnalyticsEvent(apalabradosAnalyticsManager.createUseAction(skinDTO.getSkinCode()));
                // Uses `equals`, so exactly the items equal to the chosen skin show as selected
                // and every other item resets.
                for(SkinListItemView skinListItemView : skinManager.views) {
                    if(skinListItemView.getSkin().equals(skinDTO))
                        skinListItemView.selected();
                    else
                        skinListItemView.reset();
                }

                skinManager.setCurrentSkin(skinDTO);
            }
        }.execute(getActivity());
    }

    /**
     * Requires `buySkinIntent` to be set, which `OnBuyClick` or a store purchase guarantees before
     * `onAccept`.
     */
    public void buySkin() {

        new AuthDialogErrorManagedAsyncTask<FragmentActivity, ResultDTO>(){
            @Override
            public ResultDTO doInBackground() throws Exception {
                return apalabradosDataSource.buySkin(credentialsManager.getUserId(), buySkinIntent.getSkinId());
            }

            @Override
            protected void onException(FragmentActivity fragmentActivity, Exception e) {
                setShowError(false);
                // Error codes other than the one handled here get only the base handling below.
                if(e instanceof ApalabradosException){
                    switch (((ApalabradosException)e).getCode()){
                        // not enough coins: offer the mini shop
                        case 2011:
                            sendSkinActionAnalyticsEvent(apalabradosAnalyticsManager.createAttempToBuyAction(buySkinIntent.getSkinCode()));
                            showMiniShopPopup(MarketEvent.SKINS);
                            if(callback != null) {
                                callback.refreshCoins();
                            }
                            break;
                    }
                }
                super.onException(fragmentActivity, e);
            }

            @Override
            protected void onPostExecute(FragmentActivity fragmentActivity, ResultDTO resultDTO) {
                super.onPostExecute(fragmentActivity, resultDTO);
                // On success every item is refreshed, so the bought one shows as bought. The skin
                // then becomes current and the host is told.
                sendSkinActionAnalyticsEvent(apalabradosAnalyticsManager.createBuyAction(buySkinIntent.getSkinCode()));
                for(SkinListItemView skinListItemView : skinManager.views) {
                    refreshItemState(skinListItemView);
                }

                skinManager.setCurrentSkin(buySkinIntent);

                if(callback != null) {
                    callback.onSkinBuyed(buySkinIntent);
                }

                // Cleared last, because the loop and the callback above still read it.
                buySkinIntent = null;
            }
        }.execute(getActivity());
    }

    /**
     * Splits a second count into hours, minutes and seconds. For example, 3725 gives seconds 5,
     * minutes (3720/60)%60 = 2 and hours (62-2)/60 = 1, shown as 01:02:05.
     */
    public String formatHHMMSS(long secondsLong) {
        final String format = "%02d:%02d:%02d";
        long seconds = secondsLong % 60;
        long minutes = ((secondsLong - seconds) / (60)) % 60;
        long hours = (((secondsLong - seconds) / 60) - minutes) / (60);
        // The resource's single `%1$s` slot is replaced by the three-field pattern, so one
        // `format` call fills all three numbers.
        return String.format(getString(R.string.theme_time_left).replace("%1$s", format), hours, minutes, seconds);
    }

    /**
     * Runs after the widgets are bound (from `onViewChanged`). It sets up the trial header, then
     * fills `skinManager.views` with the classic item at index 0 followed by each available skin.
     */
    public void init() {
        buttonClose.setOnClickListener(this);
        skinManager.setCallbacks(this);

        // Buy-only mode applies to the buy-only group and also to the free-trial group once its
        // trial has finished; otherwise the header depends on whether the trial has started.
        if(skinManager.getGroupType() == SkinManager.GROUP_TYPE.BUY_ONLY_GROUP ||
                (skinManager.getGroupType() == SkinManager.GROUP_TYPE.FREE_TRIAL_GROUP &&
                        skinManager.isTrialFinished())){
            showBuyOnly();
        } else {
            if (skinManager.isTrialStarted()) {
                showFreeTrialStarted();
            } else {
                showFreeTrial();
            }
        }


        SkinListItemView item = SkinListItemView.makeView(getActivity());

        item.setSkin(skinManager.getClassicSkin(), false);
        item.setOnSkinListItemClickListener(this);

        skinManager.views.add(item);
        boolean current_selected = false;
        for(SkinDTO skin : skinManager.getAvailableSkins()) {
            final SkinListItemView skinListItemView = SkinListItemView.makeView(getActivity());
            // Items are created with the trial option only while the free-trial group's trial is
            // still running.
            skinListItemView.setSkin(skin, skinManager.getGroupType() == SkinManager.GROUP_TYPE.FREE_TRIAL_GROUP &&
                    !skinManager.isTrialFinished());
            skinListItemView.setOnSkinListItemClickListener(this);
            // Becomes true if any available skin reports itself as selected.
            current_selected|=skin.isSelected();
            skinManager.views.add(skinListItemView);
        }

        // With no available skin selected, the classic item at index 0 is shown as selected.
        if(!current_selected){
            skinManager.views.get(0).selected();
        }

        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void onAccept(Bundle params) {
        buySkin();
    }

    @Override
    public void onCancel(Bundle params) {

    }

    /**
     * Only the close button is given this listener, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        buySkinIntent = null;
        // Detaching stops `SkinManager` from sending timer and trial callbacks to a destroyed
        // fragment.
        skinManager.setCallbacks(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `init` appends to this shared list each time the view is built, so clearing it keeps a
        // rebuilt view from holding duplicates of the old items.
        if(skinManager.views != null) {
            skinManager.views.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The billing listener is active only between `onResume` and `onPause`.
        shopManager.unRegisterListener(billingListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        shopManager.registerListener(billingListener);
    }

    /**
     * A successful store purchase, typically made from the mini shop, goes through `onAccept` and
     * retries `buySkin` with the still-pending `buySkinIntent`.
     */
    private IBillingListener billingListener = new IBillingListener() {

        @Override
        public void onPurchaseSucceded(String itemId) {
            apalabradosAnalyticsManager.onProductBought(itemId, true);
            onAccept(null);
        }

        @Override
        public void onPurchaseError(ProductBillingResult result) {
            apalabradosAnalyticsManager.onProductBought("unknown", false);
        }

        @Override
        public void onBillingUnsupported() {

        }

        @Override
        public void onApiVerificationException(Exception exception) {
        }
    };

    @Override
    public void onSecondElapsed(int seconds) {
        // The timer shows the remaining trial time as reported by `SkinManager`.
        timer.setText(formatHHMMSS(seconds));
    }

    @Override
    public void onTrialFinished() {
        // When the trial ends the header hides, and each item is switched out of trial mode.
        label.setVisibility(View.INVISIBLE);
        timer.setVisibility(View.INVISIBLE);
        for(SkinListItemView item : skinManager.views) {
            item.setTrialFinished();
        }
    }

    class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // four skins per page
        @Override
        public int getCount() {
            // For example, 9 item views give ceil(9/4f) = ceil(2.25) = 3 pages, the last holding
            // one item.
            return (int) Math.ceil(skinManager.views.size()/4f);
        }

        @Override
        public Fragment getItem(int i) {
            // Pages receive only their index; each one takes its slice of the shared views itself.
            return SkinsPageFragment.newFragment(i);
        }
    }
}
