/*
 * Shows a full-screen dialog offering to validate through a rewarded video, a coin purchase priced
 * at `cost`, or a subscription bought through `ShopManager`. A factory method picks a mode, which
 * sets the analytics referral and hides parts of the layout in `init`. Clicks are reported to a
 * `Callback`, and the dialog is dismissed afterwards, except for the watch-video button. The
 * subscription row stays hidden until the server reports a state that allows subscribing. A
 * successful billing purchase closes the dialog and reports subscription success.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.InterstitialHelper;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.dialog.FullScreenBaseDialogFragment;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.shop.ShopManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.extras_video_validator_dialog)
public class VideoValidateExtraDialog extends FullScreenBaseDialogFragment implements View.OnClickListener, InterstitialHelper.VideoListener, IBillingListener {
    /**
     * Product id handed to `ShopManager.purchaseProduct` when the subscribe button is clicked.
     */
    private static final String PSL = "com.drabenex.apalabrados.unlimitedvalidatorsubscription";
    /**
     * Set directly on the instance by the factory methods rather than stored in the arguments,
     * unlike `mode` and `cost`.
     */
    private Callback callback;

    @FragmentArg
    protected MODES mode;

    @FragmentArg
    protected Integer cost;

    @ViewById(R.id.layout_buy)
    protected View layoutBuy;
    @ViewById(R.id.button_subscribe)
    protected Button buttonSubscribe;
    @ViewById(R.id.image_watch_video)
    protected View imageWatchVideo;
    @ViewById(R.id.subscription)
    protected View subscriptionLayout;
    @ViewById(R.id.subtitle_text_view)
    protected TextView textviewSubtitile;
    @ViewById(R.id.progress)
    protected View progress;
    @ViewById(R.id.cancel_button)
    protected View buttonCancel;
    @ViewById(R.id.textview_dont_ask_again)
    protected TextView textviewDontAskAgain;
    @ViewById(R.id.button_watch_video)
    protected View buttonWatchVideo;
    @ViewById(R.id.textview_price)
    protected TextView textviewPrice;
    @ViewById(R.id.button_buy)
    protected View buttonBuy;
    @ViewById(R.id.textview_watch_video)
    protected TextView textviewWatchVideo;
    @ViewById(R.id.layout_watch_video)
    protected View layoutWatch;

    @Bean
    protected APIHelper apiHelper;
    @Bean
    protected InterstitialHelper interstitialHelper;
    @Bean
    protected ApalabradosAnalyticsManager analyticsManager;

    /**
     * Analytics label chosen per mode in `init`, then sent with the show event and passed to
     * `onVideoValidatorBuy`.
     */
    private String referral;

    @Bean
    protected ShopManager mShopManager;

    /**
     * Decides which texts and sections `init` hides and which referral it records.
     */
    public enum MODES {
        NORMAL,
        RENEW,
        FROM_EXTRAS_BAR;
    }

    public interface Callback {
        void onVideoValidatorBuy(String referral, boolean watchAvailable);

        void onVideoSubscriptionSuccess();

        void onVideoValidatorDontAskAgain();
        void onCloseValidatorPopup(boolean watchAvailable);
    }

    /**
     * Starts with a no-op callback so the click and billing handlers never need a null check; an
     * instance not built through a factory method reports to that no-op.
     */
    public VideoValidateExtraDialog() {
        setTargetFragment(this, 0);
        this.callback = getDummyCallback();
    }

    /**
     * The builder stores mode and cost as fragment arguments, which are read back in `onCreate`;
     * the callback is then assigned on the returned object.
     */
    public static VideoValidateExtraDialog newNormalFragment(Callback callback, int cost) {
        VideoValidateExtraDialog videoValidateExtraDialog_ = VideoValidateExtraDialog_.builder()
                .mode(MODES.NORMAL)
                .cost(cost)
                .build();
        videoValidateExtraDialog_.callback = callback;
        return videoValidateExtraDialog_;
    }

    public static VideoValidateExtraDialog newRenewFragment(Callback callback, int cost) {
        VideoValidateExtraDialog videoValidateExtraDialog_ = VideoValidateExtraDialog_.builder()
                .mode(MODES.RENEW)
                .cost(cost)
                .build();
        videoValidateExtraDialog_.callback = callback;
        return videoValidateExtraDialog_;
    }

    public static VideoValidateExtraDialog newFromExtrasFragment(Callback callback, int cost) {
        VideoValidateExtraDialog videoValidateExtraDialog_ = VideoValidateExtraDialog_.builder()
                .mode(MODES.FROM_EXTRAS_BAR)
                .cost(cost)
                .build();
        videoValidateExtraDialog_.callback = callback;
        return videoValidateExtraDialog_;
    }

    /**
     * Registers this dialog for billing results before starting the purchase, so
     * `onPurchaseSucceded` can receive the outcome.
     */
    @Click(R.id.button_subscribe)
    protected void buttonSubscribeClicked() {
        mShopManager.registerListener(this);
        mShopManager.purchaseProduct(PSL);
    }

    /**
     * Runs once the view fields are bound, which is why every view reference here is non-null.
     */
    @AfterViews
    public void init() {
        // Hidden at first and shown only if the asynchronous subscription-state response allows
        // it.
        subscriptionLayout.setVisibility(View.GONE);
        buttonCancel.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
        buttonWatchVideo.setOnClickListener(this);
        textviewDontAskAgain.setOnClickListener(this);
        textviewDontAskAgain.setPaintFlags(textviewDontAskAgain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        textviewPrice.setText(String.valueOf(cost));

        // The video readiness is checked right after requesting a load; if it is not ready yet, a
        // progress view stands in for the watch icon and the button is disabled.
        interstitialHelper.loadVideo(getActivity(), this);
        if (interstitialHelper.isVideoLoaded()) {
            enableWatchButton();
        } else {
            disableWatchButton();
        }

        // For example, RENEW records "renewal_popup" and hides the buy section, the
        // don't-ask-again link and the watch-video caption, keeping only the subtitle, the watch
        // button and the subscription offer.
        switch (mode) {
            case NORMAL:
                referral = "initial_validator_popup";
                textviewSubtitile.setVisibility(View.GONE);
                break;
            case RENEW:
                referral = "renewal_popup";
                layoutBuy.setVisibility(View.GONE);
                textviewDontAskAgain.setVisibility(View.GONE);
                textviewWatchVideo.setVisibility(View.GONE);
                break;
            case FROM_EXTRAS_BAR:
                referral = "validator_button";
                textviewDontAskAgain.setVisibility(View.GONE);
                textviewSubtitile.setVisibility(View.GONE);
                break;
        }

        // Must follow the switch because it reads the referral set there.
        analyticsManager.onNavigationShowValidatorPopup(referral);

        apiHelper.getValidatorSubscriptionState(new APIHelper.ValidatorSubscriptionStateCallback() {
            @Override
            public void validatorSubscriptionStateResponse(ValidatorSubscription.STATE state, String price) {
                // The response may arrive after the dialog was removed; `getString` and the view
                // updates are only done while it is still attached.
                if (isAdded()) {
                    // The server-supplied price is substituted into the localized subscribe label.
                    buttonSubscribe.setText(String.format(getString(R.string.extra_val_suscription_buy), price));
                    // Already subscribed or disabled keeps the offer hidden; not yet subscribed or
                    // previously unsubscribed shows it.
                    switch (state) {
                        case DISABLED:
                        case SUBSCRIBED:
                            subscriptionLayout.setVisibility(View.GONE);
                            break;
                        case NOT_SUBSCRIBED:
                        case UNSUBSCRIBED:
                            subscriptionLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    private void enableWatchButton() {
        imageWatchVideo.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        buttonWatchVideo.setEnabled(true);
    }

    private void disableWatchButton() {
        imageWatchVideo.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        buttonWatchVideo.setEnabled(false);
    }

    /**
     * Cancel, don't-ask-again and buy each notify the callback before dismissing. Watching a video
     * keeps the dialog open. The `watchAvailable` flag reflects video readiness at the moment of
     * the click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                callback.onCloseValidatorPopup(interstitialHelper.isVideoLoaded());
                dismiss();
                break;
            case R.id.textview_dont_ask_again:
                callback.onVideoValidatorDontAskAgain();
                dismiss();
                break;
            case R.id.button_buy:
                callback.onVideoValidatorBuy(referral, interstitialHelper.isVideoLoaded());
                dismiss();
                break;
            case R.id.button_watch_video:
                interstitialHelper.showVideo();
                break;

        }
    }

    private Callback getDummyCallback() {
        return new Callback() {
            @Override
            public void onVideoValidatorBuy(String referral, boolean watchAvailable) {
            }

            @Override
            public void onVideoSubscriptionSuccess() {
            }

            @Override
            public void onVideoValidatorDontAskAgain() {
            }

            @Override
            public void onCloseValidatorPopup(boolean watchAvailable) {
            }
        };
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Verification exceptions, unsupported billing and purchase errors leave the dialog open and
     * unchanged.
     */
    @Override
    public void onApiVerificationException(Exception exception) {

    }

    @Override
    public void onBillingUnsupported() {

    }

    /**
     * Reacts to any product id delivered to this listener, dismissing first and then reporting the
     * subscription.
     */
    @Override
    public void onPurchaseSucceded(String productId) {
        dismiss();
        callback.onVideoSubscriptionSuccess();
    }

    @Override
    public void onPurchaseError(ProductBillingResult productBillingResult) {

    }
}
