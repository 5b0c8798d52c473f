/*
 * Subclass that wires `VideoValidateExtraDialog` into the fragment lifecycle. In `onCreate` it
 * reads the `mode` and `cost` arguments and obtains the helper singletons. `onCreateView` keeps
 * the inflated layout so that `findViewById` can resolve views. `onViewCreated` triggers
 * `onViewChanged`, which binds every view field, attaches the subscribe click handler and only
 * then calls `init`. `FragmentBuilder_` collects the arguments into the Bundle that
 * `injectFragmentArguments_` later reads.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.apalabrados.APIHelper_;
import com.drabenex.apalabrados.InterstitialHelper_;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.shop.ShopManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoValidateExtraDialog_
    extends VideoValidateExtraDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from `onCreateView` until `onDestroyView`; `findViewById` resolves against
     * it.
     */
    private View contentView_;
    /**
     * Per-instance notifier through which `onViewCreated` triggers this fragment's view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs before `super.onCreate`, so arguments and helper beans are in place before any
     * superclass setup. `getActivity()` is available because the fragment is already attached at
     * this point.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
        apiHelper = APIHelper_.getInstance_(getActivity());
        interstitialHelper = InterstitialHelper_.getInstance_(getActivity());
        mShopManager = ShopManager_.getInstance_(getActivity());
    }

    /**
     * Keys must match those written by the builder. A missing key leaves the field unchanged, and
     * null arguments skip injection entirely.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("cost")) {
                cost = ((Integer) args_.getSerializable("cost"));
            }
            if (args_.containsKey("mode")) {
                mode = ((MODES) args_.getSerializable("mode"));
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so that the registration in `init_` lands
        // on it; the previous notifier is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the dialog layout itself only when the superclass supplies no view. The view is
        // not attached to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.extras_video_validator_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that view lookups after destruction return null instead of reaching a
        // detached layout.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Binding all fields before calling `init` is required, because `init` dereferences them
     * without null checks. The subscribe handler is attached only if that button exists in the
     * layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutBuy = hasViews.findViewById(R.id.layout_buy);
        buttonSubscribe = ((Button) hasViews.findViewById(R.id.button_subscribe));
        imageWatchVideo = hasViews.findViewById(R.id.image_watch_video);
        subscriptionLayout = hasViews.findViewById(R.id.subscription);
        textviewSubtitile = ((TextView) hasViews.findViewById(R.id.subtitle_text_view));
        progress = hasViews.findViewById(R.id.progress);
        buttonCancel = hasViews.findViewById(R.id.cancel_button);
        textviewDontAskAgain = ((TextView) hasViews.findViewById(R.id.textview_dont_ask_again));
        buttonWatchVideo = hasViews.findViewById(R.id.button_watch_video);
        textviewPrice = ((TextView) hasViews.findViewById(R.id.textview_price));
        buttonBuy = hasViews.findViewById(R.id.button_buy);
        textviewWatchVideo = ((TextView) hasViews.findViewById(R.id.textview_watch_video));
        layoutWatch = hasViews.findViewById(R.id.layout_watch_video);
        if (buttonSubscribe!= null) {
            buttonSubscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoValidateExtraDialog_.this.buttonSubscribeClicked();
                }

            }
            );
        }
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notifies only after the superclass has finished, so `onViewChanged` sees the complete
        // view hierarchy.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VideoValidateExtraDialog_.FragmentBuilder_, VideoValidateExtraDialog>
    {


        /**
         * Produces the subclass instance so that the lifecycle wiring above applies, and attaches
         * the collected arguments to it.
         */
        @Override
        public VideoValidateExtraDialog build() {
            VideoValidateExtraDialog_ fragment_ = new VideoValidateExtraDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as a Serializable under the same key that `injectFragmentArguments_` reads back;
         * `mode` below follows the same pattern.
         */
        public VideoValidateExtraDialog_.FragmentBuilder_ cost(Integer cost) {
            args.putSerializable("cost", cost);
            return this;
        }

        public VideoValidateExtraDialog_.FragmentBuilder_ mode(VideoValidateExtraDialog.MODES mode) {
            args.putSerializable("mode", mode);
            return this;
        }

    }

}
