/*
 * Builds and keeps up to date the main game dashboard. A background load task supplies a
 * GenericGameListDTO to refreshDashboard, which clears the containers and rebuilds them.
 * createGameList sorts the games into buckets and appendGameListView turns each bucket into
 * GameItemView rows, whose clicks and option actions are forwarded to the host through mCallbacks.
 * The fragment also drives one ad banner view, picked by mediator, across the lifecycle: start in
 * onResume, stop in onPause, destroy in onDestroyView and onDestroy. When a fast game expires, a
 * delayed refresh is scheduled on a single-thread executor. fastGames and fastGameRefreshTasks
 * hold that shared state and are cleared on every rebuild and on pause; init must run before
 * initUI and the lifecycle methods, since they dereference mMediationConfig.
 */
package com.drabenex.apalabrados.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.adsinterface.IAdsBannerManager;
import com.drabenex.apalabrados.ApalabradosApplication;
import com.drabenex.apalabrados.BitmapBoardManager;
import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.RackStateManager;
import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.model.Tournament;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.tabs.RemoveOldGamesDialogFragment;
import com.drabenex.apalabrados.ui.tabs.ResignDialogFragment;
import com.drabenex.apalabrados.views.GameItemView;
import com.drabenex.apalabrados.views.HeaderSection;
import com.drabenex.apalabrados.views.HeaderSection_;
import com.drabenex.apalabrados.views.PullableScrollView;
import com.drabenex.apalabrados.views.ShopHeader;
import com.drabenex.apalabrados.views.TournamentBarView;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.GameLanguagesManager;
import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.mediation.MediationManager;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager;
import com.drabenex.gamescommon.version.VersionManager;
import com.drabenex.quickreturn.views.NotifyingScrollView;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.dashboard.MoreFreeGamesView;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.widget.ScrollView;
import com.drabenex.apalabrados.views.GameOptionViewHelper;
import com.drabenex.quickreturn.listeners.QuickReturnScrollViewOnScrollChangedListener;
public class DashboardFragment
        extends NavigationFragment<DashboardFragment.Callback>
        implements FriendsPanelDataManager.FriendsPanelDataListener,
        RemoveOldGamesDialogFragment.Callbacks,
        ResignDialogFragment.Callbacks,
        GameItemView.GameItemViewFastExpirationListener,
        GameItemView.IGameOptionListener,
        PullableScrollView.IPullableRefreshListener,
        ShopHeader.Callbacks,
        OnTabChangedListener {
    /**
     * Fragment tag under which the remove-old-games dialog is shown in the child fragment manager.
     */
    private static final String REMOVE_OLD_DIALOG_CAMPAING = "remove_old_games_dialog";

    protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    protected CommonAppData mCommonAppData;

    protected MediationManager mMediationManager;

    /**
     * Set only in init(); initUI, onResume, onPause, onDestroyView and onDestroy all call
     * getMediator() on it, so it must be set before any of them runs.
     */
    private MediationManager.AdMediationConfig mMediationConfig;
    protected DrabenexGamesPreferences mPreferences;

    protected NotificationBadgeManager mNotificationBadgeManager;

    /**
     * layoutContainer receives the rebuilt game sections, and layoutTopContainer only the
     * load-error texts; both are emptied on each refresh and on each error.
     */
    protected ViewGroup layoutContainer, layoutTopContainer;
    protected BitmapBoardManager mBitmapBoardManager;

    protected RackStateManager mRackStateManager;

    protected SoundPlayer mSoundPlayer;

    protected CredentialsManager mCredentialsManager;


    protected DtoPersistanceManager mDtoPersistanceManager;
    List<String> available_languages;
    protected GameLanguagesManager mGameLanguagesManager;

    protected VersionManager mVersionManager;

    protected FriendsPanelDataManager mFriendsPanelDataManager;

    protected SkinManager skinManager;

    protected AnalyticsLogger mAnalyticsLogger;
    protected ViewGroup scrollContainer;
    protected View friends, settings;
    protected ImageView imgFriends, imgSettings, imgBloomedFriends, imgBloomedSettings;
    protected TextView unreadConversations;
    protected View adPlaceAdmob;
    protected View adPlaceAppodeal;
    protected View adPlaceMopub;
    protected View horizontalLogo;
    /**
     * Glow overlays built lazily on the first touch-down of each icon and reused for every later
     * touch.
     */
    private BitmapDrawable imgFriendsBloomedDrawable, imgSettingsBloomedDrawable;
    protected NotifyingScrollView scrollView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    // Game Item View tasks
    private ScheduledThreadPoolExecutor fastGamesRefresher = new ScheduledThreadPoolExecutor(1);
    /**
     * Pending post-expiry refreshes; the list is created on first expiry and every future in it is
     * cancelled by clearFastGameItemsListener.
     */
    private List<Future<?>> fastGameRefreshTasks;
    /**
     * Rows whose game type is "FAST"; the list is replaced in createGameList before any row is
     * added, so appendGameListView relies on that order to find it non-null.
     */
    private List<GameItemView> fastGames;
    public ShopHeader shopHeader;

    protected ApalabradosDataSource mApalabradosDataSource;
    protected View skinsButton;
    /**
     * While true, loadGameList starts no new load task.
     */
    boolean isLoadingGameList;
    /**
     * Games counted from the last rebuild for onNewGame: your-move plus awaiting plus their-move,
     * e.g. 2 + 1 + 3 = 6; tournament and finished games are not counted.
     */
    private int gamesActive;
    protected TournamentBarView tournamentBarView;

    /**
     * Inflates a game_list layout, adds one row per game in list order, attaches the layout to
     * viewGroup and returns it; a game whose row constructor throws ParseException is skipped with
     * its stack trace printed, and the layout is still added if every row failed or the list is
     * empty.
     */
    private View appendGameListView(ViewGroup viewGroup, ArrayList<GameDTO> gameDTOList,
                                    int color) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        LinearLayout linearLayout =
                (LinearLayout) layoutInflater.inflate(R.layout.game_list, viewGroup, false);

        for (GameDTO gameDTO : gameDTOList) {
            try {
                GameItemView view = new GameItemView(getApplicationContext(), gameDTO, color);
                // Hide and show listeners let the fragment react when a row's option panel closes
                // or opens.
                view.setOnHideListener(new DashboardFragmentHideGameOptionsListener(this));

                view.setOnShowListener(new DashboardFragmentShowGameOptionsListener(this));
                view.setGameOptionListener(this, mAnalyticsLogger);

                // Fast rows report their expiry back here and are kept so a later rebuild or pause
                // can detach them.
                if (gameDTO.getType().equals("FAST")) {
                    view.setGameItemViewFastExpirationListener(this);
                    fastGames.add(view);
                }

                linearLayout.addView(view, lp);

                // Set the background
                view.setBackgroundResource(R.drawable.item_background);

                // Options panel background is set separately from the row background.
                view.setGameOptionsBackground(R.drawable.item_options_background);

                // Make the item clickable
                view.setClickable(true);
                // Every row is clickable, but routing differs: status 4 rows get the select-game
                // listener, status 5 rows get no listener, and any other status gets the
                // start-game listener, which also receives the row view.
                if (gameDTO.getStatus() == 4) {
                    view.setOnClickListener(new DashboardFragmentSelectGameClickListener(this, gameDTO));
                } else if (gameDTO.getStatus() != 5) {
                    view.setOnClickListener(new DashboardFragmentStartGameClickListener(this, gameDTO, view));
                }
                // indexOf returns the first equal element, so only the last game hides its
                // divider; e.g. with three games only index 2 matches size - 1, but if the last
                // game equals an earlier one, the earlier index is found and no divider is hidden.
                int position = gameDTOList.indexOf(gameDTO);
                if (position == gameDTOList.size() - 1) {
                    view.hideDivider();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        viewGroup.addView(linearLayout);

        return linearLayout;
    }

    private void appendSuggestedOpponentsListView(ViewGroup viewGroup,
                                                  List<PlayerDTO> suggestedOpponents) {

    }

    /**
     * Buckets each game by the first matching test: tournament membership, status 1, status 5,
     * player's turn, status 3, else their move; e.g. a tournament game with status 1 lands in the
     * tournament bucket, and a status 3 game on the player's turn lands in your move. Sections are
     * then added in a fixed order, and an empty bucket gets no header.
     */
    private void createGameList(GenericGameListDTO genericGameListDTO, List<GameDTO> games) {
        ArrayList<GameDTO> yourMove = new ArrayList<GameDTO>();
        ArrayList<GameDTO> theirMove = new ArrayList<GameDTO>();
        ArrayList<GameDTO> finishedGames = new ArrayList<GameDTO>();
        ArrayList<GameDTO> awaitingApprovalGames = new ArrayList<GameDTO>();
        ArrayList<GameDTO> tournamentGames = new ArrayList<GameDTO>();
        List<PlayerDTO> suggestedOpponents = genericGameListDTO.getSuggestedOpponents();
        for (GameDTO gameDTO : games) {
            // Null entries are skipped, and a game whose checks throw is logged and left out of
            // every bucket while the rest continue.
            if (gameDTO != null) {
                try {
                    if (gameDTO.belongsToTournament()) {
                        tournamentGames.add(gameDTO);
                    } else if (gameDTO.getStatus() == 1) {
                        finishedGames.add(gameDTO);
                    } else if (gameDTO.getStatus() == 5) {
                        awaitingApprovalGames.add(gameDTO);
                    } else if(gameDTO.isPlayersTurn()) {
                        yourMove.add(gameDTO);
                    } else if(gameDTO.getStatus() == 3) {
                        awaitingApprovalGames.add(gameDTO);
                    } else {
                        theirMove.add(gameDTO);
                    }
                } catch (Exception e) {
                    Logger.e("Dashboard", "Error distribuyendo los juegos", e);
                }
            }
        }

            // Detaches the previous fast rows and cancels their pending refreshes before the new
            // list replaces them, so rows from an old rebuild no longer schedule refreshes.
            clearFastGameItemsListener();
            fastGames = new ArrayList<GameItemView>();
            gamesActive = yourMove.size() + awaitingApprovalGames.size() + theirMove.size();
            // The suggested-opponents header is shown only when there is no your-move game.
            if (!yourMove.isEmpty()) {
                layoutContainer.addView(HeaderSection_.build(getApplicationContext(), HeaderSection.Section.YOUR_MOVE));
                appendGameListView(layoutContainer, yourMove, getResources().getColor(
                        HeaderSection.Section.YOUR_MOVE.getColor()));
            } else if (suggestedOpponents != null && !suggestedOpponents.isEmpty()) {
                layoutContainer.addView(HeaderSection_.build(getActivity(), HeaderSection.Section.SUGGESTED_OPPONENT));
                appendSuggestedOpponentsListView(layoutContainer, suggestedOpponents);
            }

            Tournament tournament = null;

            // Only the first tournament is passed to the bar and to the section header; with no
            // tournaments, the header is built with null.
            if (genericGameListDTO.getTournaments() != null && !genericGameListDTO.getTournaments().isEmpty()) {
                tournament = genericGameListDTO.getTournaments().get(0);
                tournamentBarView.setTournament(tournament);
            }
            if (!tournamentGames.isEmpty()) {
                // Only tournament games are sorted here; the other buckets keep the order they had
                // in the incoming list.
                Collections.sort(tournamentGames, GameDTO.getStateComparator());
                layoutContainer.addView(HeaderSection_.build(getApplicationContext(), tournament));
                // Tournament rows use a fixed colour resource instead of a section colour.
                appendGameListView(layoutContainer, tournamentGames,
                        getResources().getColor(R.color.lime_dark));
            }

            if (!awaitingApprovalGames.isEmpty()) {
                layoutContainer.addView(HeaderSection_.build(getActivity(), HeaderSection.Section.AWAITING_APPROVAL));
                appendGameListView(layoutContainer, awaitingApprovalGames,
                        getResources().getColor(HeaderSection.Section.AWAITING_APPROVAL.getColor()));
            }

            if (!theirMove.isEmpty()) {
                layoutContainer.addView(HeaderSection_.build(getActivity(), HeaderSection.Section.THEIR_MOVE));
                appendGameListView(layoutContainer, theirMove, getResources().getColor(
                        HeaderSection.Section.THEIR_MOVE.getColor()));
            }

            if (!finishedGames.isEmpty()) {

                // The finished count at build time is captured in the trash listener, which later
                // passes it to the remove-old-games dialog.
                final int size = finishedGames.size();
                HeaderSection headerSection = HeaderSection_.build(getActivity(), HeaderSection.Section.FINISH_GAME);
                headerSection.setOnTrashClickListener(new DashboardFragmentRemoveOldGamesClickListener(this, size));
                layoutContainer.addView(headerSection);
                appendGameListView(layoutContainer, finishedGames, getResources().getColor(
                        HeaderSection.Section.FINISH_GAME.getColor()));
            }
    }

    /**
     * The more-games panel is appended after all the game sections.
     */
    private void createOtherGamesPanel() {
        MoreFreeGamesView panel = new MoreFreeGamesView(getActivity());
        layoutContainer.addView(panel);
    }

    @Override
    public Callback getDummyCallbacks() {

        return new DashboardFragmentDummyCallback(this);
    }
    /**
     * Maps the mediator to its pre-bound ad view cast to IAdsBannerManager; it returns null when
     * the fragment has no view or the mediator has no case, and the cast throws if that view is
     * not a banner manager.
     */
    private IAdsBannerManager getBannerManagerForMediator(final MediationManager.AdMediatorType mediatorType) {
        IAdsBannerManager bannerManager = null;
        if (getView() != null) {
            switch (mediatorType) {
                case appodeal:
                    bannerManager = (IAdsBannerManager) adPlaceAppodeal;
                    break;
                case admob:
                    bannerManager = (IAdsBannerManager) adPlaceAdmob;
                    break;
                case mopub:
                    bannerManager = (IAdsBannerManager) adPlaceMopub;
                    break;
            }
        }
        return bannerManager;
    }

    /**
     * The rematch flag is passed as the direct argument of onPlay.
     */
    private void launchMiniGameDialog(UserDTO userDTO, boolean rematch) {
            mCallbacks.onPlay(userDTO, rematch);
    }

    /**
     * Short-circuit order matters: with a load already running, or no user signed in, execute is
     * never called; execute returning false means no task started, and the refresh spinner is then
     * reset after 200 ms.
     */
    final void loadGameList() {
        // Retry shortly if the loading task did not start
        if (!isLoadingGameList && mCredentialsManager.isUserSignedIn()
                && !new DashboardFragmentLoadGameListTask(this, getResources().getString(R.string.loading)).execute(getActivity())) {
            // Posting through a main-looper Handler runs the runnable on the UI thread, where it
            // may touch views.
            new Handler(getActivity().getMainLooper()).postDelayed(new DashboardFragmentHideScrollViewRunnable(this), 200L);
        }
    }

    /**
     * Badge count is capped for display: 150 shows 99, 7 shows 7, and 0 or a negative value hides
     * the badge.
     */
    private void loadUnreadConversation(int unreadConversationNumber) {
        if (unreadConversationNumber > 0) {
            if (unreadConversationNumber > 99) {
                unreadConversationNumber = 99;
            }
            unreadConversationSetTotal(unreadConversationNumber);
        } else {
            unreadConversationGone();
        }
    }

    /**
     * Runs only while no game locale is stored and the list is non-null, so the choice is made
     * once; it stores the device language if one of the games matches it, else DEFAULT_LANGUAGE.
     * E.g. en_GB becomes EN_UK and pt_BR becomes PT_BR; a French device with games ["ES"] stores
     * DEFAULT_LANGUAGE.
     */
    final void registerLanguage(List<String> games) {
        if (mPreferences.getString(DrabenexGamesPreferences.Preference.GAME_LOCALE, null) == null
                && games != null) {
            Locale locale = Locale.getDefault();
            // Locale.ENGLISH upper-cases the same way on every device, avoiding locale-specific
            // rules such as the Turkish dotted and dotless i.
            String lang = locale.getLanguage().toUpperCase(Locale.ENGLISH);
            String country = locale.getCountry().toUpperCase(Locale.ENGLISH);
            String countryUK = Locale.UK.getCountry();

            if (lang.equals(Language.EN.name())) {
                if (country.equals(countryUK)) {
                    lang = Language.EN_UK.name();
                }
            } else if (lang.equals(Language.PT.name()) && country.equals("BR")) {
                lang = Language.PT_BR.name();
            }

            // Enum identity comparison; a game code for which Language.get returns null is
            // skipped.
            Language defaultLang = Language.get(lang, true);
            Language deviceDefaultLang = null;
            for (String gameLang : games) {
                Language language = Language.get(gameLang);
                if (language != null && defaultLang == language) {
                    deviceDefaultLang = defaultLang;
                    break;
                }
            }

            if (deviceDefaultLang == null) {
                deviceDefaultLang = Language.DEFAULT_LANGUAGE;
            }

            mPreferences.putString(DrabenexGamesPreferences.Preference.GAME_LOCALE, deviceDefaultLang.name());
        }
    }

    /**
     * Hooks the swipe gesture to a reload and sets four colours for the refresh indicator.
     */
    private void setSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new DashboardFragmentSwipeRefreshListener(this));
        boolean android2_x = Build.VERSION.SDK_INT < 11;
        // support-v4 19.1.0's SwipeRefreshLayout draws a bar at the top, with no spinner to offset:
        // swipeRefreshLayout.setProgressViewOffset(android2_x, 0, (int) (getResources().getDimensionPixelSize(R.dimen.size_45dp) * 1.3));
        swipeRefreshLayout.setColorScheme(R.color.orange_darker, R.color.green,
                R.color.blue_electric_dark, R.color.red);
    }

    /**
     * The copy is inserted at index 0 so the scroll content starts below the floating real
     * shopHeader, which is handed to the quick-return listener to move as the view scrolls.
     */
    private void setUpQuickReturn() {
        // Invisible shop header placeholder at the top of the scroll content
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View newShopHeader =
                inflater.inflate(R.layout.shop_header, scrollContainer, false);

        // INVISIBLE, not GONE, so the copy keeps its height in the layout.
        newShopHeader.setVisibility(View.INVISIBLE);

        scrollContainer.addView(newShopHeader, 0);
        final CustomQuickReturnScrollViewOnScrollChangedListener quickReturnScrollViewListener =
                new CustomQuickReturnScrollViewOnScrollChangedListener(this, shopHeader);

        scrollView.setOnScrollChangedListener(quickReturnScrollViewListener);
    }

    /**
     * The dialog is shown only while the fragment is visible; otherwise the request is dropped.
     */
    final void showRemoveOldGamesDialog(int gameCount) {
        if (isVisible()) {
            RemoveOldGamesDialogFragment.newFragment(getActivity(), gameCount)
                    .show(getChildFragmentManager(), REMOVE_OLD_DIALOG_CAMPAING);
        }
    }

    private void showResignDialog(GameDTO gameDTO) {
        if (isVisible()) {
            ResignDialogFragment.newFragment(getActivity(), gameDTO)
                    .show(getChildFragmentManager(), "resign_dialog");
        }
    }

    /**
     * Safe to call before any list exists; detaches every fast row's expiry listener, then cancels
     * pending refreshes with mayInterruptIfRunning false, so a refresh already running is allowed
     * to finish.
     */
    public void clearFastGameItemsListener() {
        if (fastGames != null) {
            for (GameItemView gameItemView : fastGames) {
                if (gameItemView != null) {
                    gameItemView.removeGameItemViewFastExpirationListener();
                }
            }
            fastGames.clear();
        }
        if (fastGameRefreshTasks != null) {
            for (Future<?> future : fastGameRefreshTasks) {
                future.cancel(false);
            }
            fastGameRefreshTasks.clear();
        }
    }

    void clickFriend() {
    }

    /**
     * Passes the count from the last rebuild, which stays 0 until a list has been built.
     */
    void clickNewGame() {
        mCallbacks.onNewGame(gamesActive);
    }

    void clickSetting() {
    }

    @Override
    public void deleteGame(long gameId) {
        new DashboardFragmentDeleteGameTask(this, gameId).execute(getActivity());
    }

    public void downloadAvailableSkins() {
        new DashboardFragmentLoadSkinsTask(this).execute(getActivity());
    }

    /**
     * Chooses the banner configuration; in default-only mode, the application's default mediation
     * is passed in. The application context is cast to both ApalabradosApplication and
     * IApplicationMediation, and either cast throws if it fails.
     */
    public void init() {
        if(((ApalabradosApplication)getApplicationContext()).isDefaultMediationOnly()) {
            mMediationConfig = mMediationManager.getMediationForAdUnitType("banner", true, ((MediationManager.IApplicationMediation) getApplicationContext()).getDefaultMediation());
        }else{
            mMediationConfig = mMediationManager.getMediationForAdUnitType("banner");
        }
    }

    /**
     * Needs the views bound and init() already run; the banner placement is set only when a banner
     * view exists for the configured mediator.
     */
    void initUI() {
        shopHeader.setmCallbacks(this);
        settings.setVisibility(View.VISIBLE);
        friends.setVisibility(View.VISIBLE);
        // The logo gets a content description only in debug builds.
        if (StaticConfiguration.isDebug()) {
            horizontalLogo.setContentDescription(getActivity().getString(R.string.app_name));
        }
        setSwipeRefreshLayout();
        setUpQuickReturn();
        downloadAvailableSkins();
        String placement;
        IAdsBannerManager bannerManager = getBannerManagerForMediator(mMediationConfig.getMediator());
        if (bannerManager != null) {
            // Placement name depends on whether the device counts as a tablet.
            if (Utils.isTablet(getActivity())) {
                placement = "tablet_banner_dashboard";
            } else {
                placement = "phone_banner_dashboard";
            }
            bannerManager.setPlacement(placement);
        }
    }

    /**
     * The options menu opens on a logo long press only in debug builds.
     */
    void logoLongClick() {
        if (StaticConfiguration.isDebug()) {
            mCallbacks.onOpenOptionsMenu();
        }
    }

    @Override
    public void nudgeGame(long gameId) {
        mCallbacks.nudgeGame(gameId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while getView() is still non-null, so the banner lookup
        // can still find the view.
        IAdsBannerManager bannerManager = getBannerManagerForMediator(mMediationConfig.getMediator());
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IAdsBannerManager bannerManager = getBannerManagerForMediator(mMediationConfig.getMediator());
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFireResignGame(GameDTO gameDTO) {
        mCallbacks.fireResignGame(gameDTO);
    }

    @Override
    public void onGameItemViewExpired(GameItemView fastGameItemView) {
        // Schedules one refresh for toleranceTime + 1 seconds after expiry, e.g. a tolerance of 5
        // gives 6 seconds; the runnable gets a main-looper Handler to get back to the UI thread
        // from the executor thread. getActivity() must be non-null here.
        GameConfigDTO gameConfigDTO = mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
        Handler handler = new Handler(getActivity().getMainLooper());
        DashboardFragmentFastGameRefreshRunnable runnable = new DashboardFragmentFastGameRefreshRunnable(this, handler);
        if (fastGameRefreshTasks == null) {
            fastGameRefreshTasks = new ArrayList<Future<?>>();
        }
        // Each expiring fast row adds its own future, so several expiries give several refreshes
        // unless they are cleared first.
        Future<?> scheduledFuture = fastGamesRefresher.schedule(runnable, gameConfigDTO.getToleranceTime() + 1, TimeUnit.SECONDS);
        fastGameRefreshTasks.add(scheduledFuture);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing stops the banner and cancels pending fast refreshes, so no refresh fires while
        // the fragment is paused.
        IAdsBannerManager bannerManager = getBannerManagerForMediator(mMediationConfig.getMediator());
        if (bannerManager != null) {
            bannerManager.stop();
        }
        clearFastGameItemsListener();
    }

    @Override
    public void onProfileSelected(UserDTO userDTO) {
        mCallbacks.onProfileSelected(userDTO);
    }

    @Override
    public void onRemoveOldGame(int size) {
        new DashboardFragmentDeleteOldGamesTask(this, size).execute(getActivity());
    }

    /**
     * Every resume reloads the list, then starts the banner with the configured ad unit id.
     */
    @Override
    public void onResume() {
        super.onResume();
            loadGameList();

        IAdsBannerManager bannerManager = getBannerManagerForMediator(mMediationConfig.getMediator());
        if (bannerManager != null) {
            bannerManager.start(getActivity(), mMediationConfig.getId());
        }
    }

    @Override
    public void onSelected() {
        mApalabradosAnalyticsManager.onNavigationViewDashboard();

    }

    @Override
    public void onSkinsButtonClicked() {
        mCallbacks.onShowSkinDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so the friends panel calls this
        // listener only between start and stop.
        mFriendsPanelDataManager.registerActivity(getActivity());
        mFriendsPanelDataManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mFriendsPanelDataManager.unregisterActivity(getActivity());
        mFriendsPanelDataManager.removeListener(this);
    }


    @Override
    public void openChat(UserDTO userDTO, String gameId) {
        mCallbacks.openChat(userDTO, gameId);
    }


    /**
     * Tags the refresh event before reloading, so a pull is counted even if no load task starts.
     */
    @Override
    public void pullableRefresh() {
        DashboardActionEvent dashboardActionEvent = new DashboardActionEvent(
                DashboardActionEvent.DASHBOARD_REFRESH);
        mAnalyticsLogger.tagEvent(dashboardActionEvent);
        loadGameList();
    }

    public void refresh() {
            loadGameList();
    }

    /**
     * Updates coins and the unread badge, treats a null game list as empty, then clears both
     * containers before rebuilding; without the clear, each refresh would stack new sections under
     * the old ones. The spinner stops last.
     */
    public void refreshDashboard(GenericGameListDTO genericGameListDTO) {
        shopHeader.setDashboardBehaviour(true);
        shopHeader.setCoins(genericGameListDTO.getCoins());

        loadUnreadConversation(genericGameListDTO.getUnreadConversations());

        List<GameDTO> games = genericGameListDTO.getList();
        if (games == null) {
            Log.d("DashBoardFragment", "games es null");
            games = new ArrayList<GameDTO>();
        }
        // Clear all previous generated views
        layoutContainer.removeAllViews();
        layoutTopContainer.removeAllViews();
        createGameList(genericGameListDTO, games);
        createOtherGamesPanel();
        hideScrollView();
    }

    /**
     * Ends a load: stops the spinner and re-enables the swipe gesture.
     */
    public void hideScrollView() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Starts a load: the gesture is disabled while the spinner shows, so a second pull cannot
     * begin.
     */
    public void showScrollLoading() {
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void rejectGame(GameDTO gameDTO) {
        mCallbacks.fireRejectGame(gameDTO);
    }

    @Override
    public void rematch(PlayerDTO playerDTO) {
        launchMiniGameDialog(playerDTO, true);
    }

    @Override
    public void resignGame(GameDTO gameDTO) {
        showResignDialog(gameDTO);
    }


    @Override
    public void shareGame(long gameId) {
    }

    /**
     * The isAdded check matters because getResources() throws on a fragment that is not attached;
     * the game sections are removed, and the two messages go into the top container at indices 0
     * and 1.
     */
    public void showMsgErrorLoading() {
        if (isAdded()) {
            // Clear all previous generated views
            layoutContainer.removeAllViews();
            layoutTopContainer.removeAllViews();
            TextView txtError = new TextView(layoutContainer.getContext());
            txtError.setTextSize(20);
            txtError.setTextColor(getResources().getColor(R.color.gray));
            txtError.setGravity(Gravity.CENTER_HORIZONTAL);
            txtError.setText(R.string.loading_game_list);

            TextView txtUpdate = new TextView(layoutContainer.getContext());
            txtUpdate.setGravity(Gravity.CENTER_HORIZONTAL);
            txtUpdate.setTextSize(17);
            txtUpdate.setTextColor(getResources().getColor(R.color.gray));
            txtUpdate.setText(R.string.pull_down_reload);
            layoutTopContainer.addView(txtError, 0);
            layoutTopContainer.addView(txtUpdate, 1);
            hideScrollView();
        }
    }

    /**
     * On touch-down, builds the glowing copy of the friends icon once from its drawing cache and
     * fades the overlay in; any other action, including move, up and cancel, fades it out.
     * Returning false leaves the event unconsumed, so the normal click still fires.
     */
    boolean touchFriends(View view, MotionEvent event) {
        boolean isActionDown = event.getAction() == MotionEvent.ACTION_DOWN;
        int glowRadius = getResources().getInteger(R.integer.glow_radius);
        if (isActionDown) {
            if (imgFriendsBloomedDrawable == null) {
                imgFriends.buildDrawingCache();
                Bitmap bitmap = imgFriends.getDrawingCache();
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap bloombitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    if (bloombitmap != null) {
                        // Media.bloom applies the glow at the configured radius in white to the
                        // bitmap copy.
                        bloombitmap = Media.bloom(bloombitmap, glowRadius, Color.WHITE);
                        imgFriendsBloomedDrawable = new BitmapDrawable(bloombitmap);

                        // If the drawing cache was null, no drawable is built, and the next
                        // touch-down tries again.
                        if (imgFriendsBloomedDrawable != null) {
                            imgBloomedFriends.setImageDrawable(imgFriendsBloomedDrawable);
                        }

                    }
                }
            }
            imgBloomedFriends.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in));
            imgBloomedFriends.setVisibility(View.VISIBLE);
        } else {
            imgBloomedFriends.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_out));
            imgBloomedFriends.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * Same glow behaviour as touchFriends, applied to the settings icon and its own cached
     * drawable.
     */
    boolean touchSettings(View view, MotionEvent event) {

        boolean isActionDown = event.getAction() == MotionEvent.ACTION_DOWN;
        int glowRadius = getResources().getInteger(R.integer.glow_radius);

        if (isActionDown) {
            if (imgSettingsBloomedDrawable == null) {
                imgSettings.buildDrawingCache();
                Bitmap bitmap = imgSettings.getDrawingCache();
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap bloombitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    if (bloombitmap != null) {
                        bloombitmap = Media.bloom(bloombitmap, glowRadius, Color.WHITE);
                        imgSettingsBloomedDrawable = new BitmapDrawable(bloombitmap);

                        if (imgSettingsBloomedDrawable != null) {
                            imgBloomedSettings.setImageDrawable(imgSettingsBloomedDrawable);
                        }
                    }
                }
            }
            imgBloomedSettings.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in));
            imgBloomedSettings.setVisibility(View.VISIBLE);
        } else {
            imgBloomedSettings.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_out));
            imgBloomedSettings.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Null check because the badge view may not be bound when the load result arrives.
     */
    public void unreadConversationGone() {
        if (unreadConversations != null) {
            unreadConversations.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the badge with the already-capped count from loadUnreadConversation.
     */
    public void unreadConversationSetTotal(int conversationNumber) {
        if (unreadConversations != null) {
            unreadConversations.setVisibility(View.VISIBLE);
            unreadConversations.setText(String.valueOf(conversationNumber));
        }
    }

    /**
     * Actions the dashboard hands to its host through mCallbacks, covering game start and
     * selection, resign and reject, new games, chat, profiles, nudges and the skin dialog.
     */
    public interface Callback {
            public void fireResignGame(final GameDTO game);
            public void onStartGame(GameDTO gameDTO);
            public void onSelectgame(GameDTO gameDTO);
            public void onPlay(final UserDTO opponent, final boolean direct);
            public void onNewGame(int numberOfGame);
            public void onOpenOptionsMenu();
            public void nudgeGame(long id);
            public void openChat(final UserDTO opponent, String tab);
            public void onProfileSelected(UserDTO user);
            public void onLoadedGameList(GenericGameListDTO gameList);
            public void fireRejectGame(final GameDTO game);
            public void onShowSkinDialog();
        }

    /**
     * Quick-return listener that also closes any open game option panel on every scroll change,
     * after the base handling has run.
     */
    static class CustomQuickReturnScrollViewOnScrollChangedListener extends QuickReturnScrollViewOnScrollChangedListener {
    	final DashboardFragment fragment;

    	public CustomQuickReturnScrollViewOnScrollChangedListener(
    			DashboardFragment fragment, View quickReturnView) {
            super(quickReturnView);
            this.fragment = fragment;
        }
    	@Override
        public void onScrollChanged(ScrollView view, int l, int t, int oldl,
                int oldt) {
            super.onScrollChanged(view, l, t, oldl, oldt);
            GameOptionViewHelper.hideOptions();
        }
    }
}
