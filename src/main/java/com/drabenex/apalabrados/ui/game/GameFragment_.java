/*
 * Adds Android Annotations wiring to GameFragment: it fills the fragment's dependency fields and
 * arguments, finds the fragment's views, and routes button taps and touches to the parent class's
 * handler methods. Setup runs in two stages. onCreate reads the arguments and fills the dependency
 * fields, then calls instantiate(). After the view exists, onViewCreated tells the fragment's own
 * notifier, whose onViewChanged callback finds the views, attaches listeners and calls
 * initialize(). FragmentBuilder_ writes the argument Bundle under the same keys that
 * injectFragmentArguments_ reads back, so those key strings must stay in step.
 */
package com.drabenex.apalabrados.ui.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import org.androidannotations.api.builder.FragmentBuilder;
/**
 * Final subclass that receives the Android Annotations lifecycle and view callbacks. It acts as
 * the HasViews source whose findViewById the binding step queries, and as the
 * OnViewChangedListener that does the binding.
 */
@SuppressLint("InflateParams")
public final class GameFragment_
        extends GameFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier that holds this fragment's listener registration, so view binding
     * fires only for this fragment's own onViewCreated and not for another component's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is set only between onCreateView and onDestroyView; outside
     * that window it is null, and findViewById then returns null.
     */
    private View contentView_;
    /**
     * Handler bound to the main looper, used by updateBadge to move badge updates onto the UI
     * thread whichever thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Returns a builder for GameFragment instances.
     */
    public static GameFragment_.FragmentBuilder_ builder() {
        // Each call returns a new builder with its own argument Bundle, so one builder's settings
        // never carry into another.
        return new GameFragment_.FragmentBuilder_();
    }

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is the active notifier. It registers this
     * fragment as a listener, reads the arguments and fills every dependency field. Only after all
     * of that does it call instantiate(), so code in instantiate can rely on the arguments and
     * dependencies but not on any view.
     */
    private void init_(final Bundle savedInstanceState) {
        // The static register call adds this listener to whichever notifier is current. It lands
        // on onViewChangedNotifier_ only because onCreate swapped that notifier in before calling
        // init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the dependency fields are filled, so gameDTO, gameId and the
        // flags are already set when instantiate() runs.
        injectFragmentArguments_();
        // Each dependency below is taken from its getInstance_ with the host activity as context.
        // getActivity() must therefore be non-null here, which holds because this runs during
        // onCreate.
        this.mErrorMapper = com.drabenex.tools.errormapper.ErrorMapper_.getInstance_(getActivity());
        this.mFacebookManager = com.drabenex.tools.social.facebook.FacebookManager_.getInstance_(getActivity());
        this.mApalabradosAnalyticsManager = com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_.getInstance_(getActivity());
        this.mPreferences = com.drabenex.gamescommon.DrabenexGamesPreferences_.getInstance_(getActivity());
        this.mSoundPlayer = com.drabenex.apalabrados.SoundPlayer_.getInstance_(getActivity());
        this.apiHelper = com.drabenex.apalabrados.APIHelper_.getInstance_(getActivity());
        this.mNotificationListenerBinder = com.drabenex.gamescommon.notification.NotificationListenerBinder_.getInstance_(getActivity());
        this.mNotificationDataSource = com.drabenex.gamescommon.datasource.NotificationDataSource_.getInstance_(getActivity());
        this.mRackState = com.drabenex.apalabrados.RackStateManager_.getInstance_(getActivity());
        this.mBitmapBoardManager = com.drabenex.apalabrados.BitmapBoardManager_.getInstance_(getActivity());
        this.mFacebookActions = com.drabenex.gamescommon.social.FacebookActions_.getInstance_(getActivity());
        this.mChatManager = com.drabenex.chat.ChatManager_.getInstance_(getActivity());
        this.mApalabradosDataSource = com.drabenex.apalabrados.datasource.ApalabradosDataSource_.getInstance_(getActivity());
        this.mDtoPersistanceManager = com.drabenex.gamescommon.datasource.DtoPersistanceManager_.getInstance_(getActivity());
        this.mAppUtils = com.drabenex.tools.utils.AppUtils_.getInstance_(getActivity());
        this.skinManager = com.drabenex.apalabrados.SkinManager_.getInstance_(getActivity());
        this.mLoginDataSource = com.drabenex.gamescommon.login.datasource.LoginDataSource_.getInstance_(getActivity());
        this.mAnalyticsLogger = com.drabenex.tools.logging.AnalyticsLogger_.getInstance_(getActivity());
        this.mCredentialsManager = com.drabenex.gamescommon.login.datasource.CredentialsManager_.getInstance_(getActivity());
        this.mInterstitialHelper = com.drabenex.apalabrados.InterstitialHelper_.getInstance_(getActivity());
        this.mShopManager = com.drabenex.gamescommon.shop.ShopManager_.getInstance_(getActivity());
        this.mCommonDataSource = com.drabenex.gamescommon.datasource.CommonDataSource_.getInstance_(getActivity());
        // Last step of init_, after all dependency fields are assigned.
        instantiate();
    }

    /**
     * Copies each argument into its field only when its key is present. A missing key leaves the
     * field at whatever value GameFragment gives it, and a null Bundle leaves all five fields
     * unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("gameDTO")) {
                // The cast throws ClassCastException if the stored value under this key is not a
                // GameDTO. A stored null is accepted and assigned as null.
                gameDTO = (com.drabenex.apalabrados.datasource.dto.GameDTO) args.getSerializable("gameDTO");
            }
            if (args.containsKey("gameId")) {
                gameId = args.getLong("gameId");
            }
            if (args.containsKey("showReject")) {
                showReject = args.getBoolean("showReject");
            }
            if (args.containsKey("rematchGame")) {
                rematchGame = args.getBoolean("rematchGame");
            }
            // The key "type" fills notificationType. FragmentBuilder_ has no setter for this key,
            // so it can only arrive through a Bundle built some other way.
            if (args.containsKey("type")) {
                notificationType = args.getString("type");
            }
        }
    }

    /**
     * Finds views inside the fragment's own root view, so the binding in onViewChanged resolves
     * ids against this fragment's layout only.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The notifier swap has to wrap both init_ and super.onCreate. Registration and any listener
     * work in the parent's onCreate then go to this fragment's notifier, and the previous global
     * notifier is put back afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was active before, so it can be restored once this fragment's
        // setup is done.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere are not attached to this
        // fragment. If init_ or super.onCreate throws, this line is skipped and the swap stays in
        // place.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Uses a view from the parent class when it returns one. Otherwise it inflates R.layout.game
     * without attaching it to the container, because the framework attaches the returned view
     * itself.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.game, container, false);
        }
        return contentView_;
    }

    /**
     * contentView_ is cleared before super runs, so from the parent's onDestroyView onward
     * findViewById returns null and no destroyed views are found.
     */
    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Binds every view field by id, then attaches click and touch listeners, then calls
     * initialize(). An id that is missing leaves its field null. A view whose type does not match
     * its cast throws ClassCastException here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned with no null check, so code that uses a view which is absent in the
        // layout must handle null.
        wildcardSelectorView = ((android.view.ViewGroup) hasViews.findViewById(R.id.wildcard_selector));
        translateView = ((android.view.ViewGroup) hasViews.findViewById(R.id.translate));
        btnSwapCancel = ((android.widget.ImageView) hasViews.findViewById(R.id.btn_swap_cancel));
        badgeView = ((com.drabenex.apalabrados.views.BadgeLayout) hasViews.findViewById(R.id.badge));
        txtOpponentPoints = ((android.widget.TextView) hasViews.findViewById(R.id.txt_opponent_points));
        txtPlayerPoints = ((android.widget.TextView) hasViews.findViewById(R.id.txt_player_points));
        flag = hasViews.findViewById(R.id.flag);
        btnSettings = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_settings));
        chatIcon = ((android.widget.TextView) hasViews.findViewById(R.id.chat_icon));
        dragView = ((android.view.ViewGroup) hasViews.findViewById(R.id.drag));
        extrasView = ((com.drabenex.apalabrados.views.ExtrasBar) hasViews.findViewById(R.id.extras));
        rootView = ((android.view.ViewGroup) hasViews.findViewById(R.id.root));
        playerBox = ((android.widget.RelativeLayout) hasViews.findViewById(R.id.player_box));
        txtPlayerName = ((android.widget.TextView) hasViews.findViewById(R.id.txt_player_name));
        skinBackground = ((android.widget.ImageView) hasViews.findViewById(R.id.skin_background));
        boardImageView = ((com.drabenex.apalabrados.views.BoardImageView) hasViews.findViewById(R.id.boardImageView));
        btnReject = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_reject));
        imgChatBgDrawable = ((android.widget.ImageView) hasViews.findViewById(R.id.img_bg_chat));
        btnPoke = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_poke));
        headerTimerView = ((com.drabenex.apalabrados.views.GameHeaderTimerView) hasViews.findViewById(R.id.fast_timer_view));
        statusView = ((com.drabenex.apalabrados.views.AdGameStatusView) hasViews.findViewById(R.id.ad_header));
        btnSwapOk = ((android.widget.ImageView) hasViews.findViewById(R.id.btn_swap_ok));
        txtOpponentName = ((android.widget.TextView) hasViews.findViewById(R.id.txt_opponent_name));
        flexView = ((com.drabenex.apalabrados.views.FlexLayout) hasViews.findViewById(R.id.flex));
        btnSwap = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_swap));
        swapRackView = ((com.drabenex.apalabrados.views.BoardTilesLayout) hasViews.findViewById(R.id.swap_bar));
        playBar = ((android.view.ViewGroup) hasViews.findViewById(R.id.playbar));
        btnPlay = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_play));
        btnPass = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_pass));
        btnMore = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_more));
        imgBloomedChat = ((android.widget.ImageView) hasViews.findViewById(R.id.img_bloomed_chat));
        rackView = ((com.drabenex.apalabrados.views.BoardTilesLayout) hasViews.findViewById(R.id.rack));
        opponentBox = ((android.widget.RelativeLayout) hasViews.findViewById(R.id.opponent_box));
        boardView = ((com.drabenex.apalabrados.views.BoardTilesLayout) hasViews.findViewById(R.id.board));
        txtRemainingTiles = ((android.widget.TextView) hasViews.findViewById(R.id.txt_remaining_tiles));
        btnRecall = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_recall));
        swapView = ((android.widget.RelativeLayout) hasViews.findViewById(R.id.swap));
        btnRematch = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_rematch));
        rackBackground = ((android.widget.ImageView) hasViews.findViewById(R.id.rack_background));
        btnResign = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_resign));
        btnShuffle = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_shuffle));
        extrasArrow = ((android.widget.ImageView) hasViews.findViewById(R.id.img_triangle_extra));
        btnShare = ((com.drabenex.apalabrados.views.PlayBarButton) hasViews.findViewById(R.id.btn_share));
        extraValidatorLayout = ((com.drabenex.apalabrados.views.ExtraValidatorLayout) hasViews.findViewById(R.id.validator_layout));
        {
            // Each block below looks up its view again and attaches a listener only if the view
            // exists, so a missing button is skipped instead of crashing.
            View view = hasViews.findViewById(R.id.btn_resign);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnResignClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_more);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnMoreClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_swap_cancel);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnSwapCancel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_play);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnPlayClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_swap);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnSwapClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_shuffle);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnShuffleClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_swap_ok);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnSwapOkClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_share);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnShareClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_pass);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnPassClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_settings);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnSettingsClicked();
                    }

                }
                );
            }
        }
        {
            // btn_chat has no field of its own; it is used only for its listeners.
            View view = hasViews.findViewById(R.id.btn_chat);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnChatClicked();
                    }

                }
                );
                // The value returned by btnChatTouched decides whether the touch is consumed.
                // Under standard View dispatch, returning true means the view's own touch handling
                // does not run, so the click listener above does not fire for that gesture.
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
                        return GameFragment_.this.btnChatTouched(view, motionEvent);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_reject);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnRejectClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_recall);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnRecallClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_poke);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.btnPokeClicked();
                    }

                }
                );
            }
        }
        {
            // The rematch button calls the rematchGame() method, not the boolean field of the same
            // name that the arguments fill.
            View view = hasViews.findViewById(R.id.btn_rematch);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameFragment_.this.rematchGame();
                    }

                }
                );
            }
        }
        {
            // The wildcard selector and the swap view get touch listeners only, with no click
            // listener. Their handler's boolean result alone decides whether each event is
            // consumed.
            View view = hasViews.findViewById(R.id.wildcard_selector);
            if (view!= null) {
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
                        return GameFragment_.this.wildcardSelectorViewTouched(view, motionEvent);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.swap);
            if (view!= null) {
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
                        return GameFragment_.this.swapViewTouched(view, motionEvent);
                    }

                }
                );
            }
        }
        // Runs only after every view field is bound and every listener is attached, so
        // initialize() can use all views that exist in the layout.
        initialize();
    }

    /**
     * super runs first, then the fragment's own notifier fires with this fragment as the view
     * source, which sends control into onViewChanged while contentView_ is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Defers the parent's badge update to the main thread. The call returns at once and the update
     * runs later, even when the caller is already on the main thread.
     */
    @Override
    public void updateBadge(final int totalUnreadMessages) {
        // The update can run after the view has been destroyed if it was posted just before,
        // because nothing removes pending posts.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // GameFragment_.super is needed inside the Runnable to reach the parent's
                // updateBadge. A plain call would loop back into this override and post again
                // forever.
                GameFragment_.super.updateBadge(totalUnreadMessages);
            }

        }
        );
    }

    /**
     * Each setter writes one argument under the same key that injectFragmentArguments_ reads. For
     * example, builder().gameId(42L).showReject(true).build() yields a fragment whose onCreate
     * sets gameId to 42 and showReject to true, while gameDTO and rematchGame keep their defaults.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GameFragment> {
      @Override
      public GameFragment build() {
        // Always builds the subclass, so the injection and binding above run for fragments made
        // here.
        GameFragment_ fragment_ = new GameFragment_();
        // Hands the builder's Bundle to the fragment. Calling build twice gives two fragments set
        // from the same Bundle.
        fragment_.setArguments(args);
        return fragment_;
      }

      /**
       * The DTO is stored as a Serializable in the Bundle, so it must be serializable if the
       * framework saves and restores the fragment's arguments.
       */
      public FragmentBuilder_ gameDTO(GameDTO gameDTO) {
        args.putSerializable("gameDTO", gameDTO);
        return this;
      }

      public FragmentBuilder_ gameId(long gameId) {
        args.putLong("gameId", gameId);
        return this;
      }

      /**
       * Sets the boolean argument named rematchGame, read back into the field of that name. It
       * does not trigger the rematch button's action.
       */
      public FragmentBuilder_ rematchGame(boolean rematchGame) {
        args.putBoolean("rematchGame", rematchGame);
        return this;
      }

      public FragmentBuilder_ showReject(boolean showReject) {
        args.putBoolean("showReject", showReject);
        return this;
      }
    }
}
