/*
 * Runs a single word-game screen. It loads a Game, either from a passed GameDTO or through a
 * LoadGameTask, lays its board tiles into boardView and the player's letters into rackView, and
 * lets the player drag tiles between rack, board and swap rack using raw-coordinate touch
 * handling. Every drop updates saveMoveTiles and persists a "rack:board" string through
 * RackStateManager; loadGame restores that string only while it still matches the server rack. A
 * play goes through word validation, the before-play confirmation layer and a place-tiles task,
 * after which finishTurn refreshes rack, scores and animations and onTurnEvent decides when the
 * after-play layer appears. Extras, chat badges, the fast-game timer, sharing and the game-over
 * layer all share the same fields, so instantiate and initialize must have run before a game is
 * loaded.
 */
package com.drabenex.apalabrados.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.ApalabradosApplication;
import com.drabenex.apalabrados.BitmapBoardManager;
import com.drabenex.apalabrados.CompatibilityHelper;
import com.drabenex.apalabrados.InterstitialHelper;
import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.RackStateManager;
import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.UsageLogger;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.OfferBuyExtraEvent;
import com.drabenex.apalabrados.analyticsevent.TemporalEvent;
import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.datasource.dto.TurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.dialog.ExtraStockPileDialog;
import com.drabenex.apalabrados.dialog.SkinExpiredDialogFragment;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription;
import com.drabenex.apalabrados.domain.video_reward.VideoReward;
import com.drabenex.apalabrados.model.ExtraStockPile;
import com.drabenex.apalabrados.model.ExtraValidator;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.model.Tile;
import com.drabenex.apalabrados.model.TournamentAdsInfo;
import com.drabenex.apalabrados.model.TournamentAdsInfoList;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.model.WordValidator;
import com.drabenex.apalabrados.notification.NotificationData.NotificationId;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.MiniShopDialogFragment;
import com.drabenex.apalabrados.ui.game.animation.listener.OnTranslateAnimationListener;
import com.drabenex.apalabrados.ui.game.dialogs.ActionDialogFragment;
import com.drabenex.apalabrados.ui.game.dialogs.DictionaryExtraDialog;
import com.drabenex.apalabrados.ui.game.dialogs.RateAppDialogFragment;
import com.drabenex.apalabrados.ui.game.dialogs.RetryDialogFragment;
import com.drabenex.apalabrados.ui.game.dialogs.StockPileExtraDialog;
import com.drabenex.apalabrados.ui.game.dialogs.ValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.dialogs.VideoValidateExtraDialog;
import com.drabenex.apalabrados.ui.game.enums.DialogTag;
import com.drabenex.apalabrados.ui.game.enums.Duration;
import com.drabenex.apalabrados.ui.game.enums.Extras;
import com.drabenex.apalabrados.ui.game.enums.Images;
import com.drabenex.apalabrados.ui.game.enums.ShareType;
import com.drabenex.apalabrados.ui.game.enums.SharingFrom;
import com.drabenex.apalabrados.ui.game.eventstag.AnalyticsTagger;
import com.drabenex.apalabrados.ui.game.tasks.AnimatePlayTask;
import com.drabenex.apalabrados.ui.game.tasks.BuySkinTask;
import com.drabenex.apalabrados.ui.game.tasks.LoadGameTask;
import com.drabenex.apalabrados.ui.game.tasks.PockeClickedTask;
import com.drabenex.apalabrados.views.AdGameStatusView;
import com.drabenex.apalabrados.views.BadgeLayout;
import com.drabenex.apalabrados.views.BoardImageView;
import com.drabenex.apalabrados.views.BoardLayout;
import com.drabenex.apalabrados.views.BoardTilesLayout;
import com.drabenex.apalabrados.views.DownTriangleShape;
import com.drabenex.apalabrados.views.ExtraValidatorLayout;
import com.drabenex.apalabrados.views.ExtrasBar;
import com.drabenex.apalabrados.views.FlexLayout;
import com.drabenex.apalabrados.views.GameHeaderTimerView;
import com.drabenex.apalabrados.views.PlayBarButton;
import com.drabenex.apalabrados.views.ShakeEventListener;
import com.drabenex.apalabrados.views.StarShape;
import com.drabenex.apalabrados.views.TextShape;
import com.drabenex.apalabrados.views.TileView;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.CommonUtils.DensityType;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences.Preference;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.IApplicationDevice;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;
import com.j256.ormlite.dao.DaoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.util.StringUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The fragment registers itself as the listener for tile touches, the validator dialogs,
 * extras-bar clicks, the fast-game header timer, chat events and incoming notifications.
 * Navigation such as opening chat, settings or a rematch goes through mCallbacks.
 */
@SuppressLint("InflateParams")
public class GameFragment extends NavigationFragment<GameCallbacks> implements View.OnTouchListener, ValidateExtraDialog.Callback, ExtrasBar.IExtrasListener, GameHeaderTimerView.GameHeaderTimerListener,
        ChatManager.IChatEventCallback, INotificationListener, VideoValidateExtraDialog.Callback {

    /**
     * Preference keys. SHOW_VALIDATE_DIALOG_ON_LOAD and FREE_VALIDATOR_EXTRA are read with a
     * default of true, and both "don't ask again" handlers set them to false.
     * ACTIVATE_VALIDATOR_FOR_GAME_ID holds the id of the game a free validator was switched on
     * for, and loadGame compares it with the loaded game's id.
     */
    public static String SHOW_VALIDATE_DIALOG_ON_LOAD = "validate_dialog_onload.2";
    public static String FREE_VALIDATOR_EXTRA = "free_validator_extra";
    public static String SHOW_EXTRAS_TUTORIAL = "show_extras_tutorial";
    public static String SHOW_TRY_EXTRAS_TUTORIAL = "show_try_extras_tutorial";
    public static String ACTIVATE_VALIDATOR_FOR_GAME_ID = "activate_validaotr_for_game_id";
    /**
     * Bundle key under which gameDTOConsumed survives recreation, so initialize cannot build a
     * Game from the same passed-in GameDTO a second time.
     */
    public static String GAME_DTO_CONSUMED = "gameDTOConsumed";
    /**
     * Tag under which showMiniShopPopup adds the mini shop dialog to the fragment manager.
     */
    static String SHOP_DIALOG = "shop_dialog";
    /**
     * State of the move being shown or confirmed: its points, tiles, words, the red points badge
     * and that badge's board position. showPointsBadge overwrites beingPlayedLayoutParams on every
     * call, ShowBeforePlayTask re-adds beingPlayedRedBadge with it when the badge has no parent,
     * and _cleanUp resets all five.
     */
    int beingPlayedPoints;
    Tile[] beingPlayedTiles;
    Word[] beingPlayedWords;
    View beingPlayedRedBadge;
    BadgeLayout.LayoutParams beingPlayedLayoutParams;
    Game game;
    ExtraStockPile extraStockPile;
    protected GameDTO gameDTO;
    /**
     * Tags stored on badge views. hideBadgeViews and the hiding listeners act only on views tagged
     * HIDING_VIEW_TAG (1). NORMAL_VIEW_TAG (0) marks the final points badge of a played word,
     * which fades in and keeps its end state.
     */
    private final int HIDING_VIEW_TAG = 1;
    private final int NORMAL_VIEW_TAG = 0;
    ShareType shareType;
    SharingFrom shareFrom;
    protected String notificationType;
    SkinExpiredDialogFragment skinExpiredDialog;
    ImageView imgMore;
    public AnalyticsTagger tagger;
    protected BitmapBoardManager mBitmapBoardManager;
    protected InterstitialHelper mInterstitialHelper;
    protected RackStateManager mRackState;
    protected APIHelper apiHelper;
    protected SkinManager skinManager;
    protected ImageView skinBackground;
    protected ImageView rackBackground;
    Extras wasBuyingExtra;

    /**
     * True while a wildcard has been dropped on the board and waits for a letter.
     * removeTutorialExtras uses it to reopen the selector that showTutorialExtrasLayer hid.
     */
    boolean placingWildcard;
    /**
     * Set by onTurnEvent: false when that method has already scheduled the after-play layer (pass,
     * swap or ended game), true for other turn types.
     */
    boolean fireAfterPlayTask;
    private String messageToShare;
    ExtraValidator extraValidator;
    TileView wildCard;
    WordValidator wordValidator;
    /**
     * Guards btnPlayClicked so that a second validation task cannot start while one is pending.
     * ShowBeforePlayTask clears it just before opening the confirmation layer.
     */
    boolean processingPlayOrder;
    /**
     * Remembers that the user opened the swap panel, so toggleExtrasBar can close it while the
     * extras bar is up and reopen it when the bar closes.
     */
    boolean isSwapViewOpen;
    private String username;
    private View beforePlayRoot;
    private View currentLayer;
    private View tutorialExtras;
    private View currentTutorialLayer;
    /**
     * Becomes true once initialize has built a Game from gameDTO, and is saved in
     * onSaveInstanceState. A recreated fragment therefore drops the DTO and requests the game
     * again instead of reusing the passed-in snapshot.
     */
    private boolean gameDTOConsumed = false;
    View tooltipView;
    private DisplayMetrics dm; // screen size, used to set the size of the tiles
    /**
     * Base tile edge in pixels, a sixth of the screen width (1080 px gives 180). Dragged and
     * animated tiles are drawn at 1.12 times this size, and the stock-pile dialog uses 8/10 of it.
     */
    private int tileSize;
    /**
     * True while the player has movable tiles outside the rack. updateInterface uses it to swap
     * Play with Pass and Recall with Shuffle, and onDetach logs an analytics event when the screen
     * is left with tiles placed.
     */
    boolean tilesOnBoard;
    private RotateAnimation rotateExtraAnimation;
    // tiles the user has placed on the board in the current move
    private List<Tile> saveMoveTiles;
    private Bitmap backgroundBoard;
    /**
     * Id of the game to load. The fragment builder sets it, and loadGame overwrites it with the
     * loaded game's id.
     */
    protected long gameId;
    long userId;
    protected boolean rematchGame;
    private TurnDTO lastPlayedTurn;
    /**
     * Flipped by onGameLoaded and forced to true by onReload on BLACKBERRY devices. While it is
     * true, a loaded game whose turn count equals the shown game's is not redrawn.
     */
    private boolean isReloading = false;
    /**
     * True while an overlay is up, such as the before-play layer, the game-over layer, the swap
     * panel, the wildcard selector or the extras tutorial. showsLayer reports it.
     */
    private boolean showsOverlay;
    /**
     * Set in onResume and cleared in onPause. onReload schedules a delayed refresh only while this
     * is true.
     */
    private boolean isActivityActive = false;
    /**
     * Copied from the server's turn response in finishTurn. showAfterPlayLayer uses it to choose
     * the campaign interstitial over the regular one.
     */
    private boolean showSmartAd;
    /**
     * Ensures the first-turn board tooltip is scheduled only once. showTutorialExtrasLayer clears
     * it when no tiles are on the board so the tooltip can come back, and onTouch removes the
     * tooltip on any tile touch while it is set.
     */
    private boolean toolTipShowed;
    VideoReward videoReward;
    private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
    Animation shakeAnimation;
    private View starTurn;
    int heightStarSquare = 0, widthStarSquare = 0;
    boolean testLanguage = false;

    /**
     * Latest turn-animation task, kept so _cleanUp can cancel it if it has not finished.
     */
    private AnimatePlayTask animatePlayTask;
    private AnimatePlayTask.Callback animatePlayTaskCallback;
    private Animation.AnimationListener onExtrasButtonListener;

    /**
     * Validator subscription state, DISABLED until a subscription callback updates it. loadGame
     * switches the validator on when the state is SUBSCRIBED or UNSUBSCRIBED.
     */
    public ValidatorSubscription.STATE state = ValidatorSubscription.STATE.DISABLED;

    /**
     * Private preferences file that stores, under the game id as text, the value handed to
     * videoReward.setWatchedAt. Integer.MIN_VALUE is read when the key is absent.
     */
    SharedPreferences videoValidatorShared;
    boolean isProVersion;

    @Override
    public GameCallbacks getDummyCallbacks() {
        return DummyGameCallbacks.getInstance();
    }

    /**
     * Layer that holds a tile while it is dragged. touchMotionDown moves the tile here, and both
     * touch-down and touch-move scroll this layer so the tile follows the finger.
     */
    protected ViewGroup dragView;

    /**
     * Zoomable container around the board. Its window bounds decide whether a drop counts as a
     * board drop, and it hosts the tooltip and the extras tutorial.
     */
    protected FlexLayout flexView;

    protected BoardTilesLayout boardView;

    protected BoardImageView boardImageView;

    /**
     * Overlay positioned by board row and column that holds points, full-rack and multiplier
     * badges.
     */
    protected BadgeLayout badgeView;

    protected BoardTilesLayout rackView;

    /**
     * Holds the temporary tile copies that translateTile animates between layouts. It is emptied
     * before each recall.
     */
    protected ViewGroup translateView;

    protected ViewGroup wildcardSelectorView;

    /**
     * Second rack that collects the tiles chosen for a swap while the swap panel is open.
     */
    protected BoardTilesLayout swapRackView;

    protected ImageView extrasArrow;

    protected ViewGroup playBar;

    protected PlayBarButton btnSettings;

    protected PlayBarButton btnMore;

    protected PlayBarButton btnRecall;

    protected PlayBarButton btnShuffle;

    protected PlayBarButton btnSwap;

    protected PlayBarButton btnPoke;

    protected PlayBarButton btnShare;

    protected PlayBarButton btnPass;

    protected PlayBarButton btnPlay;

    protected PlayBarButton btnResign;

    protected PlayBarButton btnRematch;

    protected PlayBarButton btnReject;

    protected ExtrasBar extrasView;

    protected View flag;

    protected TextView txtRemainingTiles;

    protected TextView txtPlayerPoints;

    protected TextView txtPlayerName;

    protected TextView txtOpponentPoints;

    protected TextView txtOpponentName;

    protected RelativeLayout swapView;

    protected ImageView btnSwapOk;

    protected ImageView btnSwapCancel;

    /**
     * Root that addLayer attaches full-screen layers to. _cleanUp sets it to null, after which
     * addLayer does nothing.
     */
    protected ViewGroup rootView;

    protected GameHeaderTimerView headerTimerView;

    protected AdGameStatusView statusView;

    protected RelativeLayout opponentBox;

    protected RelativeLayout playerBox;

    protected ExtraValidatorLayout extraValidatorLayout;

    protected ImageView imgChatBgDrawable;

    protected ImageView imgBloomedChat;

    private BitmapDrawable imgChatBloomedDrawable;

    protected TextView chatIcon;
    
	protected NotificationDataSource mNotificationDataSource;
	protected CredentialsManager mCredentialsManager;
	protected DtoPersistanceManager mDtoPersistanceManager;
	protected LoginDataSource mLoginDataSource;
	protected ChatManager mChatManager;
	protected AppUtils mAppUtils;
	protected ApalabradosDataSource mApalabradosDataSource;
	protected SoundPlayer mSoundPlayer;
	protected ErrorMapper mErrorMapper;
    /**
     * Registered with ShopManager in onResume and unregistered in onPause.
     */
    private IBillingListener billingListener = new GameFragmentMiniShopBillingListener(this);
	protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;
	protected DrabenexGamesPreferences mPreferences;
    protected FacebookActions mFacebookActions;
    protected CommonDataSource mCommonDataSource;
	protected FacebookManager mFacebookManager;
	protected NotificationListenerBinder mNotificationListenerBinder;
	protected AnalyticsLogger mAnalyticsLogger;
	protected ShopManager mShopManager;
    /**
     * When true, initialize shows Reject in place of Resign. finishTurn swaps them back after the
     * player's move.
     */
    protected boolean showReject;


    /**
     * Releases the screen on destroy. The turn-animation task is cancelled first so it does not
     * touch views that are being emptied. Listeners are then detached from every leaf view, the
     * layouts are emptied and nulled, and the board bitmap is recycled. It dereferences
     * mSensorListener, the tile layouts and boardView directly, so it expects initialize to have
     * created them.
     */
    private void _cleanUp() {

        if(animatePlayTask != null && animatePlayTask.getStatus() != AsyncTask.Status.FINISHED) {
            animatePlayTask.cancel(true);
        }
        // The before-play layer is emptied here only when it is not attached; an attached one goes
        // away with rootView.removeAllViews below.
        if (beforePlayRoot != null && beforePlayRoot.getParent() == null) {
            ((ViewGroup) beforePlayRoot).removeAllViews();
            beforePlayRoot = null;
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }

        beingPlayedTiles = null;
        beingPlayedWords = null;
        beingPlayedPoints = 0;
        beingPlayedRedBadge = null;
        beingPlayedLayoutParams = null;

        // Drops ORMLite's cached DAO instances.
        DaoManager.clearCache();

        mSensorListener.destroy();
        mSensorListener = null;

        removeListeners(wildcardSelectorView);
        wildcardSelectorView.removeAllViews();
        wildcardSelectorView = null;

        removeListeners(rackView);
        rackView.removeAllViews();
        rackView = null;

        removeListeners(translateView);
        translateView.removeAllViews();
        translateView = null;

        removeListeners(dragView);
        dragView.removeAllViews();
        dragView = null;

        extraStockPile = null;
        extraValidator = null;

        Logger.d("Background", "cleanup");
        // Only a bitmap that is not yet recycled is recycled; the field is nulled in either case.
        if (backgroundBoard != null && !backgroundBoard.isRecycled()) {
            Logger.d("Background", "Recycle");
            backgroundBoard.recycle();
        }
        backgroundBoard = null;

        CompatibilityHelper.setBackground(boardView, null);
        boardView.removeAllViews();
        boardView = null;

        System.gc();

    }

    /**
     * Keeps at most one full-screen layer on rootView. The layer already shown is left alone, any
     * other current layer is removed first (which also clears showsOverlay), and nothing happens
     * once rootView is null.
     */
    private void addLayer(View layer) {
        if (currentLayer == null || !currentLayer.equals(layer)) {
            if(rootView!= null) {
                removeLayer();
                currentLayer = layer;
                rootView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    // animates the points badge and shakes the tiles of a partial word
    final void animatePartialWord(Word word, int initialOffset, boolean addToBadges) {
        // Shows a temporary blue badge with one word's points at its last square and shakes each
        // of the word's tiles in order. Positions are split into row and column by
        // boardView.getRows(): on a 15-row board, position 37 is row 2, column 7. The badge is
        // tagged HIDING_VIEW_TAG so the hiding listener takes it away, and addToBadges decides
        // whether showPointsBadge adds it to badgeView.
        int endPositionRow = word.getLastPosition() / boardView.getRows();
        int endPositionCol = word.getLastPosition() % boardView.getRows();

        showPointsBadge(HIDING_VIEW_TAG, Duration.BADGE.getValue(), initialOffset, false,
                        word.isVertical(), word.getWord().length(),
                        endPositionRow, endPositionCol, Color.rgb(63, 116, 145), Color.rgb(31, 74, 102), word.getPoints(), addToBadges);

        int origin = word.getOrigin();
        int startPositionRow = origin / boardView.getRows();
        int startPositionCol = origin % boardView.getRows();
        int offset = 0;

        // animate the tiles involved in the partial word

        if (word.isVertical()) {

            // A vertical word keeps its start column and walks the rows from start to end
            // inclusive; a horizontal word walks the columns. Each shake starts 200 ms after the
            // previous one, so a 3-letter word shakes at initialOffset +0, +200 and +400.
            for (int i = startPositionRow; i < endPositionRow + 1; i++) {
                    shakeTile(i, startPositionCol,
                              initialOffset + offset);
                    offset += 200;
            }
        } else {
            for (int i = startPositionCol; i < endPositionCol + 1; i++) {
                shakeTile(startPositionRow, i, initialOffset + offset);
                offset += 200;
            }
        }
    }

    // meant to animate the new words in the board
    final void animatePlayedTiles(boolean fastForward, Word word, Tile[] tiles, int points) {

        // A null tile array means nothing was placed, so no shakes or badge appear. Each placed
        // tile shakes 200 ms after the previous one and shows its square's multiplier badge, if
        // the square has one.
        if (tiles != null) {
            int offset = 0;

            for (Tile tile : tiles) {
                shakeTile(tile.getBoardPosition() / boardView.getRows(),
                        tile.getBoardPosition() % boardView.getRows(),
                        offset);
                offset += 200;
                showMultiplicationPoints(tile.getBoardPosition());
            }


            // The board is taken as 15 columns here, so last position 112 gives row 7, column 7.
            int endPositionRow = word.getLastPosition() / 15;
            int endPositionCol = word.getLastPosition() % 15;
            // Placing all seven tiles adds 40 to the shown score, so 23 becomes 63. The "+40" star
            // is drawn only when tilesOnBoard is false.
            if (tiles.length == 7) {
                points += 40;
                if (!tilesOnBoard) {
                    showFullRackBadge(HIDING_VIEW_TAG, endPositionRow, endPositionCol);
                }
            }

            // With fastForward the red points badge starts at once. Otherwise it starts one badge
            // duration later, after the first tile shakes have begun.
            int pointsOffset = fastForward == true ? 0 : Duration.BADGE.getValue();

            int pointsDuration = Duration.BADGE.getValue();
            // NORMAL_VIEW_TAG keeps this final badge out of hideBadgeViews, and keepInList true
            // adds it to badgeView.
            showPointsBadge(NORMAL_VIEW_TAG, pointsDuration, pointsOffset, true,
                            word.isVertical(), word.getWord().length(),
                            endPositionRow, endPositionCol, Color.rgb(237, 28, 36), Color.rgb(190, 30, 45), points, true);

        }
    }

    /**
     * Moves the turn star beside the box whose id is newLayoutId and slides it in with slide_top
     * or slide_bottom. The star is 18 px square by default, 14 px on mdpi screens and 8 px on ldpi
     * screens.
     */
    final void animateStarTurn(int newLayoutId,
                               boolean goingUp) {
        int size = 18;

        if (CommonUtils.getDensityType(getActivity()) == DensityType.mdpi) {
            size = 14;
        } else if (CommonUtils.getDensityType(getActivity()) == DensityType.ldpi) {
            size = 8;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size,
                                                                                   size);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, newLayoutId);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.gap);
        starTurn.setLayoutParams(layoutParams);
        // oldLayoutId is the other box: the player box, unless newLayoutId is the player box, in
        // which case it is the opponent box.
        int oldLayoutId = R.id.player_box;
        if (R.id.player_box == newLayoutId) {
            oldLayoutId = R.id.opponent_box;
        }
        playerBox.setBackgroundResource(newLayoutId == playerBox.getId() ? R.drawable.player_box
                                : R.drawable.player_box);
        playerBox.setBackgroundResource(oldLayoutId == playerBox.getId() ? R.drawable.player_box_active
                                : R.drawable.player_box_active);
        Animation starAnimation = AnimationUtils.loadAnimation(getActivity(), goingUp
                                ? R.anim.slide_top : R.anim.slide_bottom);
        starAnimation.setFillAfter(true);
        starTurn.startAnimation(starAnimation);

    }

    /**
     * Removes the stored notifications of the game type for this game id.
     */
    private void cleanNotifications(long gameId) {
        mNotificationDataSource.removeNotificationsFor(NotificationId.GAME.getId(), gameId, null);
    }

    /**
     * Acts only while the swap panel is visible, so repeated calls are harmless. It re-enables the
     * buttons openSwapView disabled, sends the tiles chosen for swapping back to the rack and
     * fades the panel out.
     */
    final void closeSwapView() {
        if (swapView.getVisibility() == View.VISIBLE) {
            btnPass.enable();
            btnShuffle.enable();
            btnRecall.enable();
            btnPlay.enable();
            btnResign.enable();

            recallTiles(swapRackView);

            Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fadeAnim.setDuration(Duration.FADE.getValue());
            swapView.setAnimation(fadeAnim);
            swapView.setVisibility(View.INVISIBLE);

            showsOverlay = false;
        }
    }


	/**
	 * Does nothing unless the fragment is added, because the resource and activity lookups below
	 * need a host.
	 */
	final void createBoardBackground() {
        if(isAdded()) {
            // No skin or the classic skin gets a flat light-blue background. Any other skin loads
            // the drawable named background_<skinCode> by resource lookup and scales it to the
            // screen width.
            if (skinManager.getCurrentSkin() == null || skinManager.getCurrentSkin() == skinManager.getClassicSkin()) {
                skinBackground.setImageBitmap(null);
                skinBackground.setBackgroundColor(getResources().getColor(R.color.light_blue));
            } else {
                int bgId = getActivity().getResources().getIdentifier(
                        "background_" + skinManager.getCurrentSkin().getSkinCode(),
                        "drawable",
                        getActivity().getPackageName());

                skinBackground.setImageResource(bgId);

                Matrix matrix = skinBackground.getImageMatrix();
                float imageWidth = skinBackground.getDrawable().getIntrinsicWidth();
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Uniform scale from the image's intrinsic width to the screen width, so a 540 px
                // image on a 1080 px screen is scaled by 2 on both axes and keeps its aspect
                // ratio.
                float scaleRatio = screenWidth / imageWidth;
                matrix.postScale(scaleRatio, scaleRatio);
                skinBackground.setImageMatrix(matrix);
            }

            boolean boardInserted = mBitmapBoardManager.insertBoardBitmapInView(getActivity(), boardImageView);

            // When the board bitmap cannot be placed in boardImageView, a generated BoardLayout
            // replaces it at the same child index, so its order among the container's other
            // children is kept.
            if (!boardInserted) {
                //Show the manual board
                ViewGroup container = (ViewGroup) boardImageView.getParent();
                int index = container.indexOfChild(boardImageView);

                BoardLayout manualBoard = mBitmapBoardManager.generateBoard(getActivity());

                container.removeView(boardImageView);
                container.addView(manualBoard, index);
                container.invalidate();
            }
        }
    }

    /**
     * With disableProportions, the remaining-tiles text and both player boxes fade to half
     * opacity, keep that state, and stop taking clicks. The listed play-bar buttons are disabled
     * in both cases; More and Resign are not touched.
     */
    private void disablePlayBar(boolean disableProportions) {
        if (disableProportions) {
            AlphaAnimation animation = new AlphaAnimation(1f, .5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            txtRemainingTiles.startAnimation(animation);
            opponentBox.startAnimation(animation);
            playerBox.startAnimation(animation);
            opponentBox.setClickable(false);
            playerBox.setClickable(false);
        }
        btnPass.disable();
        btnPlay.disable();
        btnPoke.disable();
        btnRecall.disable();
        btnRematch.disable();
        btnShuffle.disable();
        btnShare.disable();
        btnSwap.disable();
    }

    /**
     * Places the arrow horizontally under the More button and vertically at the bottom edge of the
     * extras bar, then grows it downward.
     */
    private void displayExtrasArrow() {
        extrasArrow.setVisibility(View.VISIBLE);
        int[] locSideBar = new int[2];
        btnMore.getLocationInWindow(locSideBar);
        int[] locConsole = new int[2];
        extrasView.getLocationInWindow(locConsole);
        // Keeps the x of the More button but takes the y of the extras bar.
        locSideBar[1] = locConsole[1];

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_height = dm.heightPixels;

        // Window coordinates include everything above rootView, so that height (screen height
        // minus rootView's height) is subtracted to get a margin inside rootView.
        int paddingTop = screen_height - rootView.getMeasuredHeight();

        // On Kindle Fire devices a further 78 px is added to the top margin.
        int paddingTopCorrectKindlle = isKindleFire() ? 78 : 0;



        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) extrasArrow.getLayoutParams();

        // Centres the arrow on the button: button left + half the button width - half the arrow
        // width, for example 600 + 60 - 20 = 640.
        params.leftMargin = locSideBar[0] + btnMore.getWidth() / 2 - extrasArrow.getWidth() / 2;
        params.topMargin = paddingTopCorrectKindlle + locSideBar[1] + extrasView.getHeight() - paddingTop;

        extrasArrow.bringToFront();

        // Scales Y from 0 to 1 with the pivot at the top, so the arrow unfolds downward.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        extrasArrow.startAnimation(animation);
    }

    /**
     * Counterpart of disablePlayBar(true). The buttons themselves are re-enabled by
     * updateInterface, according to whose turn it is and whether the game has ended.
     */
    private void enablePlayBar() {
        AlphaAnimation animation = new AlphaAnimation(.5f, 1f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        txtRemainingTiles.startAnimation(animation);
        opponentBox.startAnimation(animation);
        playerBox.startAnimation(animation);
        opponentBox.setClickable(true);
        playerBox.setClickable(true);

        updateInterface();

    }

    /**
     * Restores placed tiles from the board part of a saved state. Entries are comma-separated
     * "letter|position", with a third field marking a wildcard, for example "C|112,E|113|-". If
     * any saved position is already occupied on the current board, every tile goes to the rack
     * instead. Placed tiles join saveMoveTiles and are dropped at row position/15, column
     * position%15.
     */
    private void fillBoardFromString(String tiles) {
        if (tiles.length() > 0) {
            // The occupancy check covers the whole string at once, so a single clash sends all
            // saved board tiles to the rack.
            boolean available = validateTileAvailable(tiles.split(","));

            // The users tiles
            for (String tileStr : tiles.split(",")) {
                String[] entryStr = tileStr.split("\\|");
                String letter = entryStr[0];
                int boardPosition = Integer.parseInt(entryStr[1]);

                Tile tile = new Tile(letter);
                tile.setMoveable(true);
                tile.setPoints(this.game.getPointsForLetter(tile.getLetter()));

                if (entryStr.length > 2) {
                    tile.isWildcard = true;
                }
                TileView tileView = new TileView(getActivity());
                tileView.setTile(tile);
                tileView.setOnTouchListener(this);
                // A board position of -1 marks a tile that sits in the rack.
                if (!available) {
                    tile.setBoardPosition(-1);
                    rackView.dropTile(tileView); //si hay un tile en este hueco, lo muevo al rack
                    tilesOnBoard = false;
                } else {
                    // A restored move means tiles were already placed, so the first-turn tooltip
                    // is marked as shown and removed.
                    toolTipShowed = true;
                    removeToolTip();
                    int row = boardPosition / 15;
                    int col = boardPosition % 15;

                    // A negative saved position gives a negative column, for example -1 gives row
                    // 0, column -1, and such tiles go to the rack.
                    if (row < 0 || col < 0) {
                        tile.setBoardPosition(-1);
                        rackView.dropTile(tileView);
                    } else {
                        tilesOnBoard = true;
                        saveMoveTiles.add(tile);
                        tile.setBoardPosition(boardPosition);
                        boardView.dropTile(tileView, row, col);
                    }
                }
            }
        }
    }

    /**
     * Adds comma-separated letters to the rack as movable tiles, each scored from the game's
     * letter values, for example "A,B,-". When the flag is true, every new tile shakes after 200
     * ms and gets its own dealt-tile listener.
     */
    private void fillRackFromString(String tiles, boolean shAplaying_addd) {
        if (tiles.length() > 0) {
            // The users tiles
            for (String tileStr : tiles.split(",")) {
                Tile tile = new Tile(tileStr);
                tile.setMoveable(true);
                tile.setPoints(game.getPointsForLetter(tile.getLetter()));
                TileView tileView = new TileView(getActivity());
                tileView.setTile(tile);
                rackView.dropTile(tileView);
                if (shAplaying_addd) {
                    shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    shakeAnimation.setAnimationListener(new GameFragmentDealtTileAnimationListener(this, tileView));
                    shakeAnimation.setStartOffset(200);
                    tileView.startAnimation(shakeAnimation);
                }

            }
        }
    }

    /**
     * Applies the server's answer to a placed move. Replacement tiles are dealt into the rack and
     * taken off the remaining count, the game takes the turn, badges are cleared, the just-played
     * tiles are fixed and highlighted, and the previous turn's highlight is dropped. It then
     * refreshes the interface and timer, swaps Reject for Resign, shows the game-over layer if
     * isStatus(1) holds, starts the play animation and lets onTurnEvent pick the after-play step.
     * It needs lastPlayedTurn from playTurn.
     */
    final void finishTurn(TurnStatusDTO response) {
        mCallbacks.obBackPressStateChanged(false);
        if (response.getReplacementTiles() != null) {
            fillRackFromString(response.getReplacementTiles(), true);
            // The count taken is the number of comma-separated letters, so "A,E,S" takes 3; an
            // empty string takes none.
            if (response.getReplacementTiles().length() > 0) {
                String[] entryStr = response.getReplacementTiles().split(",");
                game.decrementTiles(entryStr.length);
            }
        }
        showSmartAd = response.isAd();
        game.updateTurn(response);

        badgeView.removeAllViews();

        if (beingPlayedTiles != null) {
            setTilesState(beingPlayedTiles, false, true);
        }

        // Runs before game.setLastTurn below, so it clears the highlight of the turn before this
        // one.
        setLastTurnTilesState(false);

        Tile[] tilesDTO = lastPlayedTurn.getPlayedTiles();
        if (tilesDTO != null) {
            for (Tile tile : tilesDTO) {
                tile.setMoveable(false);
                tile.setRecentlyMoved(true);
            }
        }
        tilesOnBoard = false;
        game.setLastTurn(lastPlayedTurn);
        game.setPlayersTurn(false);
        // Fast games restart the countdown from the configured turn time, which setHeaderTimer
        // multiplies by 1000.
        if(game.isFastGame()) {
            GameConfigDTO fastGameConfigDTO = mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);

            game.setFastGameRemainingTime(fastGameConfigDTO.getTurnTime());
        }

        updateInterface();
        setHeaderTimer();

        // Reject is offered only until the player moves; afterwards Resign takes its place and is
        // enabled.
        if (btnReject.getVisibility() == View.VISIBLE) {
            btnReject.setVisibility(View.GONE);
            btnResign.setVisibility(View.VISIBLE);
            btnResign.enable();
        }

        if (game.isStatus(1)) {
            showGameOverLayer();
            tagger.tagEndGame(UserEndedGameEvent.REASON_COMPLETED, gameDTO, game);
        }

        // Type 3 is also the type that generateMessageToShare treats as placed words; only this
        // type is tagged with the number of tiles.
        if (lastPlayedTurn.getType() == 3) {
            tagger.tagTurnPlayed("place_tiles", lastPlayedTurn.getPlayedTiles().length, game);
        }

        mSoundPlayer.playPlay();
        animateStarTurn(R.id.player_box, false);
        animatePlayTask = new AnimatePlayTask(animatePlayTaskCallback);
        animatePlayTask.execute(lastPlayedTurn);


        onTurnEvent(lastPlayedTurn.getType());

        extrasView.deactivateStockPile();
    }


    final void fireShuffle() {

        mSoundPlayer.playShuffle();
        rackView.shuffleTiles();
    }

    /**
     * Builds the share text. When isStatus(1) holds it uses the victory or defeat format with both
     * names and both scores. Otherwise the last turn decides: types 1 and 6 give the opponent
     * message, and type 3 quotes the played words joined by "', '", so a single word CASA becomes
     * 'CASA'. Any other type leaves the message empty.
     */
    private void generateMessageToShare() {

        messageToShare = "";

        if (game.isStatus(1)) {

            if (game.isPlayerWin()) {

                messageToShare = String.format(getString(R.string.share_your_victory),
                                               username,
                                               getOpponentName(),
                                               game.getUserPoints(),
                                               game.getOpponentPoints());
            } else {
                messageToShare = String.format(getString(R.string.share_your_defeat),
                                               username,
                                               getOpponentName(),
                                               game.getUserPoints(),
                                               game.getOpponentPoints());
            }
        } else {
            TurnDTO turnDTO = game.getLastTurn();
            switch (turnDTO.getType()) {
                case 1:
                case 6:
                    messageToShare = getPlayingMessage(getOpponentName());
                    break;
                case 3:

                    // Falls back to the game's words when no move has set beingPlayedWords.
                    if (beingPlayedWords == null) {
                        beingPlayedWords = game.getBeingPlayedWords();
                    }

                    String wordsJoined = beingPlayedWords.length == 1 ? beingPlayedWords[0].getWord() : TextUtils.join(
                            "', '", beingPlayedWords);
                    wordsJoined = "'" + wordsJoined + "'";

                    // When it is not the player's turn, the player made the last move, so the user
                    // is named as the one who played.
                    if (!game.isPlayersTurn()) {
                        messageToShare = getPlayedMessage(username, wordsJoined, beingPlayedPoints, getOpponentName());
                    } else {
                        messageToShare = getPlayedMessage(getOpponentName(), wordsJoined, beingPlayedPoints, username);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Comma-separated board positions of the tiles being played; tiles at 112, 113 and 114 give
     * "112,113,114". When no tiles are set the result is empty.
     */
    private String getEncodedPlayedTilesPosition() {

        String playedTiles = "";

        if (beingPlayedTiles == null) {
            playedTiles = "";
        } else {

            boolean first = true;
            for (Tile tile : beingPlayedTiles) {
                if (first) {
                    playedTiles = String.format(Locale.US, "%d", tile.getBoardPosition());
                    first = false;
                } else {
                    playedTiles += String.format(",%d", tile.getBoardPosition());
                }
            }
        }
        return playedTiles;
    }

    /**
     * Maps the device language to the upper-case code used in share URLs. It keeps the first two
     * letters when they are ES, FR, SV, DE, IT, CA or PT and otherwise returns EN, so "es" gives
     * "ES" and "ja" gives "EN".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String langUpper = lang.toUpperCase(Locale.US);

        if (langUpper == "PT_BR") {
            langUpper = "PT-BR";
        } else {
            // EN is the default language supported
            // The first two characters represent the language, if it is one
            // of the supported it will be used, if not EN is used as default.
            langUpper = langUpper.substring(0, 2);
            if (!langUpper.equals("ES") && !langUpper.equals("FR")
                && !langUpper.equals("SV") && !langUpper.equals("DE") && !langUpper.equals("IT") && !langUpper.equals("CA") &&
                    !langUpper.equals("PT")
                ) {
                langUpper = "EN";
            }
        }

        return langUpper;
    }


    /**
     * Builds the fragment with only a game id. With no GameDTO no Game exists at start, so
     * onActivityCreated requests the game.
     */
    public static Fragment getNewFragment(long gameId, boolean showReject, boolean rematchGame) {
        // The builder is the one that actually creates the instance of the
        // fragment passing the necessary arguments.
        return GameFragment_.builder()
                            .gameId(gameId)
                            .showReject(showReject)
                            .rematchGame(rematchGame)
                            .build();
    }
    
    /**
     * Also passes the GameDTO, which initialize turns into a Game at once, so the first server
     * request is skipped.
     */
    public static Fragment getNewFragment(GameDTO gameDto, boolean showReject, boolean rematchGame) {
        return GameFragment_.builder()
                            .gameDTO(gameDto)
                            .gameId(gameDto.getId())
                            .showReject(showReject)
                            .rematchGame(rematchGame)
                            .build();
    }

    /**
     * Uses the opponent's name, falling back to their username when the name is null or empty.
     */
    private String getOpponentName() {
        String opponentName = game.getOpponent().getName();

        if (opponentName == null || opponentName.equals("")) {
            opponentName = game.getOpponent().getUsername(getActivity());
        }

        return opponentName;
    }

    /**
     * Picks the share picture. An ended game gets the fixed win or lose image, a pass (type 1) or
     * a swap (type 6) gets its fixed image, and any other turn gets a path built from the device
     * language, the game language, the points, the played positions and the encoded board, all
     * lower-cased, ending in the FB file name. For example: base + "es/es/24/112,113/" + board +
     * "/" + file.
     */
    private String getPlayImageUrl() {
        String url = "";

        if (game.isStatus(1) && game.isPlayerWin()) {
            url = getString(R.string.share_base_path) + Images.WIN.getValue();
        } else if (game.isStatus(1) && !game.isPlayerWin()) {
            url = getString(R.string.share_base_path) + Images.LOSE.getValue();
        } else {
            TurnDTO turnDTO = game.getLastTurn();

            if (turnDTO.getType() == 1) {
                url = getString(R.string.share_base_path) + Images.PASS.getValue();
            } else {
                if (turnDTO.getType() == 6) {
                    url = getString(R.string.share_base_path) + Images.SWAP.getValue();
                } else {

                    url = Images.BASE.getValue()
                                    + getLanguage().toLowerCase(Locale.US) //localLanguage
                                    + "/"
                                    + game.getLanguage().toLowerCase(Locale.US) //gameLanguage
                                    + "/"
                                    + Integer.toString(beingPlayedPoints) //gamePoints
                                    + "/"
                                    + getEncodedPlayedTilesPosition().toLowerCase(
                                            Locale.US) //playedTiles
                                    + "/"
                                    + game.getBoard().getEncodedBoard().toLowerCase(Locale.US) //boardWithPlayedTiles
                                    + "/"
                                    + Images.FB_FILE.getValue();
                }
            }
        }
        return url;
    }

    /**
     * Fills the played-for-points text with the player, the quoted words, the points of the move
     * being shown and the opponent.
     */
    private String getPlayedMessage(String username, String playedWith, int score, String opponentName) {
        return String.format(getString(R.string.played_for_points_against),
                             username,
                             playedWith,
                             beingPlayedPoints,
                             opponentName);
    }

    private String getPlayingMessage(String opponentName) {
        return String.format(getString(R.string.share_your_pass_swap),
                             game.getOpponent().getUsername(getActivity()));
    }

    /**
     * Hides every badge tagged HIDING_VIEW_TAG with GONE but does not remove it. setTag stored a
     * boxed Integer, so equals against the int tag compares values.
     */
    final void hideBadgeViews() {
        for (int i = 0; i < badgeView.getChildCount(); i++) {
            View child = badgeView.getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag().equals(HIDING_VIEW_TAG)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while the selector is visible. It gives tiles their touch listener back and
     * re-enables every button openWildcardSelector disabled, including More.
     */
    final void hideWildcardSelector() {
        if (wildcardSelectorView.getVisibility() == View.VISIBLE) {
            Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fadeAnim.setDuration(Duration.FADE.getValue());
            wildcardSelectorView.setAnimation(fadeAnim);
            wildcardSelectorView.setVisibility(View.INVISIBLE);
            registerTilesTouchListeners(this);
            btnSwap.enable();
            btnPass.enable();
            btnShuffle.enable();
            btnRecall.enable();
            btnPlay.enable();
            btnResign.enable();
            btnMore.enable();
            showsOverlay = false;
        }
    }

    /**
     * True when two turns have been passed and at least one side has points; pass and swap then
     * ask with the dialog_third_pass or dialog_third_swap text. A null game gives false.
     */
    private boolean isEndGameWarningNeeded() {
        return game != null && game.getTurnsPassed() == 2
                        && (game.getUserPoints() > 0 || game.getOpponentPoints() > 0);
    }

    /**
     * Matches Amazon devices whose model is "Kindle Fire" or starts with "KF".
     */
    private boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon")
                        && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Rebuilds the whole screen from a Game. It keeps or re-points the word validator, the
     * validator extra and the stock-pile objects so they survive reloads, draws every board tile,
     * restores the rack and any unsent move, wires the wildcard selector and tile touches, and
     * decides whether the validator and stock-pile extras are active. instantiate must have run
     * first, because videoValidatorShared and videoReward are used here.
     */
    private void loadGame(Game game) {
        this.game = game;
        this.gameId = game.getId();

        boardView.removeAllViews();

        boardView.setBoard(game.getBoard());

        extrasView.initialize(game.getGameDTO().getExtras(), game.getCoins(), this);

        // Created once and reused; the dictionary for the game's language and version is checked
        // on every load.
        if (wordValidator == null) {
            wordValidator = new WordValidator(getActivity(), mApalabradosDataSource);
        }
        wordValidator.validateDictionary(game.getGameDTO().getLanguage(), game.getGameDTO()
                                                                              .getDictionaryVersion());
        if (extraValidator == null) {
            extraValidator = new ExtraValidator(getActivity(), game, extraValidatorLayout, wordValidator);
        } else {
            extraValidator.setGame(game);
        }

        if (extraStockPile == null) {
            extraStockPile = new ExtraStockPile(getActivity(), game);
        } else {
            extraStockPile.setGame(game);
        }

        if (game != null && game.getOpponent() != null) {
            setChatNotifications(mChatManager.getUnreadMessagesWith(game.getOpponent().getId()));
        }

        // resaltamos las fichas jugadas en el último turno
        Tile[] tiles = game.getLastTurn().getPlayedTiles();
        if (tiles != null) {
            for (Tile tileDto : tiles) {
                Tile newTileDto = game.getBoard().getTileInPosition(tileDto.getBoardPosition());
                if (newTileDto != null) {
                    newTileDto.setRecentlyMoved(true);
                }
            }
        }

        // Walks every board position (rows x columns) and drops a tile view wherever the board has
        // a tile, at row i/15 and column i%15, so position 47 is row 3, column 2.
        int count = boardView.getColumns() * boardView.getRows();

        for (int i = 0; i < count; i++) {
            Tile newTileDto = game.getBoard().getTileInPosition(i);
            if (newTileDto != null) {
                newTileDto.setPoints(this.game.getPointsForLetter(newTileDto.getLetter()));
                TileView dragView = new TileView(getActivity());
                dragView.setTile(newTileDto);
                int row = i / 15;
                int col = i % 15;
                boardView.dropTile(dragView, row, col);
            }
        }

        // Badges, rack and drag layer are emptied before the rack is rebuilt, so a reload does not
        // stack tiles on top of old ones.
        badgeView.removeAllViews();
        rackView.removeAllViews();
        dragView.removeAllViews();

        // The rack-state store is given the current user id before the backup for this game id is
        // read.
        mRackState.setUserId(mCredentialsManager.getUserId());

        String boardRackString = game.getGameDTO().getPlacedRackBoardTiles();
        String backupRackString = mRackState.getRackStateString(game.getId());

        // Rack source, in order: the server's placed rack/board string in debug builds, then the
        // local backup if it still matches the server rack, and otherwise the server's rack tiles
        // with no move restored.
        if (StaticConfiguration.isDebug() && boardRackString != null && boardRackString.length() > 0) {
            loadRackBoardTilesState(boardRackString);
        } else if (backupRackString != null && backupRackString != "" && validateSavedRackBoardState(backupRackString)) {
            loadRackBoardTilesState(backupRackString);
        } else {
            // The users tiles
            Tile[] rackTiles = game.getUserTilesInRack();
            if (rackTiles != null) {
                for (Tile tileDto : rackTiles) {
                    if (tileDto != null) {
                        tileDto.setMoveable(true);
                        TileView dragView = new TileView(getActivity());
                        dragView.setTile(tileDto);
                        rackView.dropTile(dragView);
                    }
                }
            }
        }

        // prepares the Wildcard selector
        // this have an onClickListener that is invoked when the user selects a
        // wildcard
        setupWildcardSelector(new GameFragmentWildcardLetterClickListener(this));

        View.OnTouchListener listener = this;

        registerTilesTouchListeners(listener);

        if (flag != null) {
            flag.setBackgroundResource(LanguageResourceMapper.getByString(game.getLanguage())
                                                             .getFlagResource());
        }

        txtPlayerName.setText(R.string.you);

        String opponentName = getOpponentName();

        // Capitalises the first letter for display, so "maria" becomes "Maria".
        txtOpponentName.setText(opponentName.substring(0, 1).toUpperCase(Locale.US) + opponentName.substring(1));

        beingPlayedWords = game.getLastTurn().getPlayedWords();

        // An ended game is shared as a whole game, any other as a single play.
        if (game.isStatus(1)) {
            shareType = ShareType.GAME;
        } else {
            shareType = ShareType.PLAY;
        }

        // Reads the per-game video reward marker, keyed by the game id as text, with
        // Integer.MIN_VALUE when nothing was saved.
        int watchedAt = videoValidatorShared.getInt(String.valueOf(game.getId()), Integer.MIN_VALUE);
        videoReward.setWatchedAt(watchedAt);

        // Turns the validator on if any of these holds: subscription state SUBSCRIBED or
        // UNSUBSCRIBED, the validator already enabled, a free validator stored for this game id,
        // or a video reward valid at the current turn count. Otherwise its enabled flag stays as
        // it was.
        if (state == ValidatorSubscription.STATE.SUBSCRIBED ||
                        state == ValidatorSubscription.STATE.UNSUBSCRIBED  ||
                        extraValidator.isEnabled() ||
                        mPreferences.getLong(ACTIVATE_VALIDATOR_FOR_GAME_ID, 0) == game.getId() ||
                        videoReward.isRewardEnabled(game.getTurnsPlayed()) ) {
            extrasView.activateValidator();
            extraValidator.setEnabled(true);
        }

        // Validates whatever is on the board now, including a restored move.
        extraValidator.validate();


        if (extraStockPile.isEnabled()) {
            extrasView.activateStockPile();
        } else {
            extrasView.deactivateStockPile();
        }

        setHeaderTimer();
    }

    /**
     * Splits a saved "rack:board" string. The board part is restored only when present, so "A,B,-"
     * restores just the rack; board tiles are placed before the rack letters are added.
     */
    private void loadRackBoardTilesState(String stateString) {
        String[] split = stateString.split(":");

        if (split.length > 1) {
            fillBoardFromString(split[1]);
        }

        fillRackFromString(split[0], false);
    }

    /**
     * Looks up tournament ad info by the game's tag. Nothing happens when no tournament matches;
     * otherwise the sponsor bitmap is requested with a target that holds this fragment and the
     * matched info.
     */
    private void loadTournamentBanner(TournamentAdsInfoList tournamentInfoList, Game game) {
        TournamentAdsInfo tournamentForGame = tournamentInfoList.getTournamentInfoForTag(game.getTag());
        if (tournamentForGame != null) {
            tournamentForGame.getSponsorBitmap(getActivity(), new GameFragmentTournamentSponsorTarget(this, tournamentForGame));
        }
    }

    /**
     * True only when the application reports the device type "BLACKBERRY".
     */
    private boolean needConstantRefresh() {
        return "BLACKBERRY".equals(((IApplicationDevice) getActivity().getApplication()).getDeviceType());
    }

    /**
     * Opens the swap panel only while tiles remain in the bag; otherwise it shows a toast. Placed
     * tiles are recalled first so the choice starts from a full rack, validator marks are cleaned,
     * and the play buttons are disabled, except Swap, which closes the panel. The OK and Cancel
     * buttons are made square using OK's current width.
     */
    final void openSwapView() {
        if (game != null) {
            if (game.getRemainingTiles() > 0) {

                removeToolTip();

                recallTiles(boardView);

                Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                fadeAnim.setDuration(Duration.FADE.getValue());
                swapView.setAnimation(fadeAnim);
                swapView.setVisibility(View.VISIBLE);
                extraValidatorLayout.clean();

                btnPass.disable();
                btnShuffle.disable();
                btnRecall.disable();
                btnPlay.disable();
                btnResign.disable();

                int dimension = btnSwapOk.getWidth();

                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                                dimension, dimension);
                btnSwapOk.setLayoutParams(params);

                params = new android.widget.LinearLayout.LayoutParams(dimension, dimension);
                btnSwapCancel.setLayoutParams(params);

                showsOverlay = true;
            } else {
                Toast.makeText(this.getActivity(), getString(R.string.error_no_tiles_swap),
                               Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts only while the selector is hidden. Its fade-in takes twice the normal fade time, tile
     * touch listeners are set to null so no tile can be dragged meanwhile, and every play-bar
     * button including More is disabled.
     */
    private void openWildcardSelector() {
        if (wildcardSelectorView.getVisibility() != View.VISIBLE) {
            Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            fadeAnim.setDuration(Duration.FADE.getValue() * 2);

            wildcardSelectorView.setAnimation(fadeAnim);
            wildcardSelectorView.setVisibility(View.VISIBLE);
            mSoundPlayer.playTileSelectorPopup();
            registerTilesTouchListeners(null);

            btnSwap.disable();
            btnPass.disable();
            btnShuffle.disable();
            btnRecall.disable();
            btnPlay.disable();
            btnResign.disable();
            btnMore.disable();

            showsOverlay = true;
        }
    }

    /**
     * Sends the pass through GameFragmentPassTurnTask, which receives the loading text.
     */
    final void passTurn() {

        String message = getResources().getString(R.string.loading);

        new GameFragmentPassTurnTask(this, message).execute(this);
    }

    /**
     * Builds the picture URL and the share message, then opens Facebook's post dialog with the app
     * name and the "check out move" caption; the share listener gets the outcome.
     */
    final void performFBPost() {
        String picture = getPlayImageUrl();

        Logger.d("FacebookPost", picture);

        generateMessageToShare();

        GameFragmentFacebookShareListener listener = new GameFragmentFacebookShareListener(this);

        mFacebookManager.postDialog(getActivity(), picture, messageToShare,
                                    getString(R.string.facebook_app), String.format(
                        getString(R.string.check_out_move), getString(R.string.app_name)),
                                    "", listener);
    }

    /**
     * The user has confirmed the words he is about to play and hits "play".
     */
    final void playTurn() {
        // game.play() turns the placed tiles into a turn. While it is still the player's turn, a
        // type 5 result shows the mispositioned toast, type 4 shows the no-tiles toast, and any
        // other type clears the saved move and sends the tiles. When the game no longer says it is
        // the player's turn, nothing further happens here.
        if (game != null) {
            lastPlayedTurn = game.play();
            if (game.isPlayersTurn()) {
                // la jugada no fue exitosa
                if (lastPlayedTurn.getType() == 5) {
                    showToast(R.string.error_tiles_mispositioned);
                } else if (lastPlayedTurn.getType() == 4) {
                    showToast(R.string.error_no_tiles);
                } else {
                    saveMoveTiles.clear();
                    playTurn(lastPlayedTurn.getPlayedTiles());
                }
            }
        }
    }

    /**
     * Sends the placed tiles through GameFragmentPlaceTilesTask, which receives the loading text.
     */
    private void playTurn(Tile[] played) {

        String message = getResources().getString(R.string.loading);
        new GameFragmentPlaceTilesTask(this, message, played).execute(this);
    }

    /**
     * Sends every movable tile of a layout back to the rack; fixed board tiles stay. Tiles are
     * collected first and moved afterwards, because translateTile removes each view from the
     * layout and would shift child indices during the loop. Wildcards lose their letter and close
     * the selector, and tiles of the saved move get board position -1.
     */
    private void recallTiles(BoardTilesLayout view) {

        List<TileView> moveableViews = new ArrayList<>();

        // collect the moveable tiles of the layout to send them back to the rack
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TileView tileView = (TileView) view.getChildAt(i);
            Tile tileDto = tileView.getTile();

            if (tileDto.isMoveable()) {
                if (tileDto.isWildcard) {
                    tileDto.setLetter(null);
                    wildCard = null;
                    hideWildcardSelector();
                    placingWildcard = false;
                }
                if (saveMoveTiles.contains(tileView.getTile())) {
                    saveMoveTiles.remove(tileView.getTile());
                    tileView.getTile().setBoardPosition(-1);
                }
                moveableViews.add(tileView);
            }
        }

        int count = 0;
        // Asks the rack for one free slot per tile, in order. Each tile's animation is delayed by
        // its slot index, as translateTile shows.
        int toPositions[] = rackView.getFreeSquarePositions(moveableViews.size());
        translateView.removeAllViews();

        for (TileView tileView2 : moveableViews) {
            translateTile(tileView2, view, rackView, toPositions[count]);
            count++;
        }

        tilesOnBoard = false;
        updateInterface();
    }

    /**
     * Passing null stops every board and rack tile from being dragged.
     */
    private void registerTilesTouchListeners(View.OnTouchListener listener) {
        // sets the touch listener on every board and rack tile
        for (int i = 0; i < boardView.getChildCount(); i++) {
            View view = boardView.getChildAt(i);
            view.setOnTouchListener(listener);
        }

        for (int i = 0; i < rackView.getChildCount(); i++) {
            View view = rackView.getChildAt(i);
            view.setOnTouchListener(listener);
        }
    }

    /**
     * Removes the current layer, if any, and clears showsOverlay.
     */
    final void removeLayer() {
        if (currentLayer != null) {
            rootView.removeView(currentLayer);
            currentLayer = null;
            showsOverlay = false;
        }
    }

    /**
     * Recurses through view groups and clears the click and touch listeners of leaf views only;
     * the groups keep their own listeners.
     */
    private void removeListeners(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;

            for (int i = 0; i < parent.getChildCount(); i++) {
                removeListeners(parent.getChildAt(i));
            }
        } else {
            root.setOnClickListener(null);
            root.setOnTouchListener(null);
        }
    }

    final void removeToolTip() {
        if (tooltipView != null) {
            flexView.removeView(tooltipView);
            tooltipView = null;
        }
    }

    /**
     * Reopens the wildcard selector if a wildcard was waiting for a letter, since showing the
     * tutorial hid it.
     */
    final void removeTutorialExtras() {
        if (tutorialExtras != null) {
            showsOverlay = false;

            flexView.removeView(tutorialExtras);

            if (placingWildcard) {
                openWildcardSelector();
            }

            currentTutorialLayer = null;
        }
    }

    /**
     * Persists the rack and the move in progress as "rack:board" for this game. Rack letters are
     * comma-separated, with a blank " " written as "-". Board entries from saveMoveTiles are
     * "letter|position", and wildcards with a letter get a trailing "|-". A rack of A, B and a
     * blank, with C at 112 and a wildcard shown as E at 113, gives "A,B,-:C|112,E|113|-".
     */
    private void saveRackBoardState() {
        String rackString = "";

        for (int i = 0; i < rackView.getChildCount(); i++) {
            Tile tile = ((TileView) rackView.getChildAt(i)).getTile();
            String letter = tile.getLetter();
            if (letter.equals(" ")) {
                letter = "-";
            }
            rackString += letter;
            if (i < rackView.getChildCount() - 1) {
                rackString += ",";
            }
        }

        String boardString = "";
        for (int i = 0; i < saveMoveTiles.size(); i++) {

            Tile tile = saveMoveTiles.get(i);

            if (tile.isWildcard) {
                // A wildcard whose letter is still " " has no letter chosen, so it goes into the
                // rack part as "-" instead of onto the board.
                if (tile.getLetter().equals(" ")) {
                    if (rackString.length() > 0) {
                        rackString += ",-";
                    } else {
                        rackString += "-";
                    }
                } else {
                    boardString += tile.getLetter() + "|" + tile.getBoardPosition() + "|-";
                }
            } else {
                boardString += tile.getLetter() + "|" + tile.getBoardPosition();
            }

            if (i < saveMoveTiles.size() - 1) {
                boardString += ",";
            }
        }

        mRackState.setUserId(mCredentialsManager.getUserId());

        // Nothing is saved while there is no game.
        if (mRackState != null && game != null) {
            String rackBoardStateString = rackString + ":" + boardString;
            mRackState.saveRackStateString(game.getId(), rackBoardStateString);
        }
    }

    final void selectDefaultSkin() {
        // Runs GameFragmentSelectDefaultSkinTask with the activity.
        new GameFragmentSelectDefaultSkinTask(this).execute(getActivity());
    }

    /**
     * Switches the chat icon to its active version when there are unread messages and shows the
     * count capped at 99, so 150 shows "99"; zero clears the text. The cached glow drawable is
     * dropped either way, so btnChatTouched rebuilds it from the new icon.
     */
    private void setChatNotifications(int count) {
        if (count == 0) {
            imgChatBgDrawable.setImageResource(R.drawable.icon_chat_white_alpha);
            chatIcon.setText("");
            imgChatBloomedDrawable = null;
        } else {
            imgChatBgDrawable.setImageResource(R.drawable.icon_chat_white_active_alpha);
            chatIcon.setText(String.valueOf((count > 99) ? 99 : count));
            imgChatBloomedDrawable = null;
        }
    }

    /**
     * Sets the highlight flag of the game's current last-turn tiles and makes them not movable. A
     * turn with no played tiles changes nothing.
     */
    private void setLastTurnTilesState(boolean state) {
        Tile[] lastPlayedTiles = game.getLastTurn().getPlayedTiles();

        if (lastPlayedTiles != null) {
            setTilesState(lastPlayedTiles, false, state);
        }
    }

    /**
     * Finds each tile's view by row and column (the position split by getRows), updates its
     * movable and highlight flags and redraws it. Positions without a view are skipped.
     */
    private void setTilesState(Tile[] tiles, boolean moveable, boolean recentlyMoved) {
        for (Tile tile : tiles) {
            int row = tile.getBoardPosition() / boardView.getRows();
            int col = tile.getBoardPosition() % boardView.getRows();
            TileView tileView = (TileView) boardView.getChildAt(row, col);

            if (tileView != null) {
                Tile tileDto = tileView.getTile();
                tileDto.setMoveable(moveable);
                tileDto.setRecentlyMoved(recentlyMoved);
                tileView.setTile(tileDto);
                tileView.invalidate();
            }
        }
    }

    /**
     * Schedules the first-move tooltip 400 ms later, once, and only on the player's turn when no
     * turns have been played.
     */
    private void setToolTip() {
        if (game.isPlayersTurn() && game.getTurnsPlayed() == 0 && !toolTipShowed) {
            toolTipShowed = true;
            flexView.postDelayed(new GameFragmentShowBoardTooltipRunnable(this), 400);
        }
    }

    /**
     * Fills the selector with one tile per letter of the game's distribution, each sized tileSize,
     * marked as a wildcard and wired to the listener. A letter whose Tile already counts as a
     * wildcard, the blank, is skipped. The selector is emptied first, so reloads do not duplicate
     * letters.
     */
    private void setupWildcardSelector(View.OnClickListener listener) {

        wildcardSelectorView.removeAllViews();
        // we need the letters available for wildcard when the user clicks in
        // the Blank.
        for (String letter : game.getLetterDistribution().getLettersMap().keySet()) {
            // ** we do not add the blanks
            Tile wildCard = new Tile(letter);

            if (!wildCard.isWildcard) {
                wildCard.isWildcard = true;
                TileView wildTileView = new TileView(getActivity());
                wildTileView.setTile(wildCard);
                wildTileView.setOnClickListener(listener);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tileSize, tileSize);

                wildcardSelectorView.addView(wildTileView, layoutParams);
            }

        }

    }

    /**
     * Shakes the tile view at row and column after initialOffset ms; an empty square does nothing.
     */
    private void shakeTile(int row, int col, int initialOffset) {
        TileView tile = (TileView) boardView.getChildAt(row, col);

        if (tile != null) {
            try {
                shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                shakeAnimation.setStartOffset(initialOffset);
                tile.startAnimation(shakeAnimation);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Checks the Facebook link first; the callback continues the share.
     */
    private void shareViaFacebook() {
        mFacebookActions.checkLinkAndExecuteAction(getActivity(), new GameFragmentShareFacebookLinkCallback(this));
    }

    private void showAcceptCancelDialog(IDialogOnAcceptCancelListener listener,
                                        int messageId,
                                        String tag) {
        // The tag lets the child fragment manager tell the pass, swap, reject and resign dialogs
        // apart.
        ActionDialogFragment.newFragment(getActivity(), listener, messageId).show(getChildFragmentManager(), tag);
    }

    /**
     * Reports the back-press state to the host. When the server flagged an ad for this turn it
     * shows the campaign interstitial with a fallback callback. Otherwise it tries the next
     * interstitial, and if none is shown and isStatus(1) holds it opens the game-over layer
     * directly.
     */
    final void showAfterPlayLayer() {
        mCallbacks.obBackPressStateChanged(true);
        if (showSmartAd) {
            mInterstitialHelper.showCampaignInterstitial(getActivity(), new GameFragmentCampaignInterstitialFailCallback(this));
        } else {
            boolean showingInterstitial = mInterstitialHelper.showNextInterstitial(null);
            if (!showingInterstitial && game.isStatus(1)) {
                showGameOverLayer();
            }
        }
    }

    /**
     * This is the layer that shows up when a user decides to play a word, it
     * gives the user a chance to confirm the play or look up the words.
     */

    final void showBeforePlayDialog() {
        // Runs only while the layer is detached, so a second call cannot add it twice. It fills
        // the points star and the definition extra's cost, wires the confirm and definitions
        // buttons, and then either shows the layer or, when ASK_CONFIRMATION is off (it defaults
        // to on), cleans the validator marks and plays at once.
        if (beforePlayRoot != null && beforePlayRoot.getParent() == null) {
            shareType = ShareType.PLAY;
            shareFrom = SharingFrom.CONFIRM_PLAY;
            Drawable star = getResources().getDrawable(R.drawable.cucarda_puntaje);
            LayerDrawable drawable = new LayerDrawable(new Drawable[] { star,
                    new GameFragmentBeforePlayPointsDrawable(this, new TextShape(Integer.toString(beingPlayedPoints))) });
            CompatibilityHelper.setBackground((ImageView) beforePlayRoot.findViewById(R.id.img_before_points_star),
                                              drawable);

            TextView txtCoinsToPlay = (TextView) beforePlayRoot.findViewById(R.id.coins_text_view);
            ExtraInfoDTO extraDefinition = ExtraInfoDTO.getExtraByKey("WORD_DEFINITION",
                                                                      game.getGameDTO().getExtras());
            txtCoinsToPlay.setText(Integer.toString(extraDefinition.getCost()));

            Button btnBeforePlay = (Button) beforePlayRoot.findViewById(R.id.btn_before_play);
            btnBeforePlay.setOnClickListener(new GameFragmentBeforePlayConfirmListener(this));
            // quitamos el recientementeMovido en caso de poder revertir la
            // movida.
            setLastTurnTilesState(false);
            // Between the two last-turn calls, the move's tiles become movable and lose their
            // highlight, so they can still be recalled if the player cancels; the previous turn's
            // tiles are highlighted again afterwards.
            if (beingPlayedTiles != null) {
                setTilesState(beingPlayedTiles, true, false);
            }
            setLastTurnTilesState(true);

            // The red points badge is taken off the board because the layer shows the points
            // itself.
            badgeView.removeView(beingPlayedRedBadge);

            TextView txtBeforeMove = ((TextView) beforePlayRoot.findViewById(R.id.txt_before_move));

            txtBeforeMove.setText(String.format(
                    getString(R.string.you_will_play_for),
                    TextUtils.join("', '", beingPlayedWords),
                    beingPlayedPoints));

            beforePlayRoot.findViewById(R.id.btn_show_definitions).setOnClickListener(new GameFragmentBeforePlayDefinitionsListener(this));

            // When the definition extra is not available, its button is hidden and the points
            // block is centred with 50 px of bottom padding.
            if (extraDefinition.getName().equals("NOT_AVAILABLE")) {
                beforePlayRoot.findViewById(R.id.btn_show_definitions).setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                beforePlayRoot.findViewById(R.id.lytPuntos).setLayoutParams(layoutParams);
                beforePlayRoot.findViewById(R.id.lytPuntos).setPadding(0, 0, 0, 50);
            } else {
                beforePlayRoot.findViewById(R.id.btn_show_definitions).setVisibility(View.VISIBLE);
            }

            if (mPreferences.getBoolean(Preference.ASK_CONFIRMATION, true)) {
                showsOverlay = true;
                addLayer(beforePlayRoot);
            } else {
                extraValidatorLayout.clean();
                playTurn();
            }

        }

    }


    /**
     * Clears wasBuyingExtra, then reuses the dialog found under its tag if it is neither added nor
     * visible, or creates one. executePendingTransactions commits the show at once, so a quick
     * second call finds the dialog by tag instead of creating a duplicate.
     */
    final void showDictionaryDialog() {
        wasBuyingExtra = null;

        Fragment mTileSelectorDialogFragment = getChildFragmentManager().findFragmentByTag(DialogTag.GET_DICTIONARY.getValue());

        if (mTileSelectorDialogFragment != null) {
            if (!mTileSelectorDialogFragment.isVisible() && !mTileSelectorDialogFragment.isAdded()) {
                DictionaryExtraDialog dict = (DictionaryExtraDialog) mTileSelectorDialogFragment;
                dict.show(getChildFragmentManager(), DialogTag.GET_DICTIONARY.getValue());
            }
        } else {
            DictionaryExtraDialog dict = DictionaryExtraDialog.newFragment(this, mApalabradosDataSource, mErrorMapper, null);
            dict.show(getChildFragmentManager(), DialogTag.GET_DICTIONARY.getValue());
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Shared animation listener for badges that should disappear when their animation ends.
     */
    private Animation.AnimationListener badgesHidingListener = new GameFragmentBadgesHidingListener(this);

    /**
     * Draws a 16-point star with "+40" on top at the given row and column and animates it by
     * fading and scaling. Both layout sizes are -2, which is WRAP_CONTENT.
     */
    private void showFullRackBadge(int hidableTag, int yPosition, int xPosition) {
        GameFragmentFullRackStarDrawable starDrawable = new GameFragmentFullRackStarDrawable(this, new StarShape(16));

        GameFragmentFullRackTextDrawable textDrawable = new GameFragmentFullRackTextDrawable(this, new TextShape("+40"));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { starDrawable, textDrawable });
        View fullRackView = new View(getActivity());
        fullRackView.setTag(hidableTag);
        fullRackView.setPadding(0, 0, 0, 0);
        BadgeLayout.LayoutParams lytParams = new BadgeLayout.LayoutParams(-2, -2);

        lytParams.row = yPosition;
        lytParams.col = xPosition;


        CompatibilityHelper.setBackground(fullRackView, layerDrawable);

        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet fullRackAnimation = new AnimationSet(false);

        // Full Rack animates just by scaling
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1f, 2.0f, 0f, 0f);
        fullRackAnimation.setDuration(Duration.BADGE.getValue());


        // fades in during the first quarter of the badge duration
        AlphaAnimation fadeInOpacity = new AlphaAnimation(0, 1f);
        fadeInOpacity.setDuration(Duration.BADGE.getValue() / 4);
        // fades out during the last quarter
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0);
        fadeOut.setStartOffset(Duration.BADGE.getValue() / 4 * 3);
        fadeOut.setDuration(Duration.BADGE.getValue() / 4);


        fullRackAnimation.addAnimation(fadeInOpacity);
        fullRackAnimation.addAnimation(fadeOut);
        fullRackAnimation.addAnimation(scaleAnimation);

        fullRackAnimation.setStartOffset(0);

        fullRackAnimation.setAnimationListener(badgesHidingListener);



        fullRackView.setAnimation(fullRackAnimation);

        badgeView.addView(fullRackView, lytParams);
    }

    /**
     * Builds a 5-point gradient star with centred white text at the given square and runs it as
     * one set of fade, 100 px upward slide and 1.5 to 2 scale. The gradient runs from startColor
     * at y 0 to endColor at y 20 and is clamped beyond that.
     */
    private void showMultiplicationBadge(int hidableTag, int yPosition, int xPosition,
                                         int startColor, int endColor, String text) {
        View pointsView = new View(getActivity());
        pointsView.setTag(hidableTag);
        pointsView.setPadding(0, 0, 0, 0);
        BadgeLayout.LayoutParams boardTilesLayoutParams = new BadgeLayout.LayoutParams(-2, -2);

        boardTilesLayoutParams.row = yPosition;
        boardTilesLayoutParams.col = xPosition;

        ShapeDrawable starShape = new ShapeDrawable(new StarShape(5));
        starShape.getPaint()                   //
                        .setShader(                                                     //
                                        new LinearGradient(0, 0, 0, 20,                 //
                                                           startColor, endColor,        //
                                                           Shader.TileMode.CLAMP));
        starShape.getPaint().setShadowLayer(1, 1, 1, 0xCC000000);
        starShape.getPaint().setStyle(Paint.Style.FILL);
        starShape.getPaint().setAntiAlias(true);

        ShapeDrawable textShape = new ShapeDrawable(new TextShape(text, 2.75f));
        textShape.getPaint().setTextAlign(Paint.Align.CENTER);
        textShape.getPaint().setTypeface(Media.getDefaultBoldTypeface());
        // -1 is 0xFFFFFFFF, opaque white.
        textShape.getPaint().setColor(-1);
        textShape.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textShape.getPaint().setAntiAlias(true);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { starShape, textShape });

        CompatibilityHelper.setBackground(pointsView, layerDrawable);

        AnimationSet fadeOutTranslateAnimationSet = new AnimationSet(true);
        TranslateAnimation translation = new TranslateAnimation(pointsView.getLeft(),
                pointsView.getLeft(), pointsView.getTop(), pointsView.getTop() - 100);

        // Tag 1 (HIDING_VIEW_TAG) fades out and is handed to the hiding listener; any other tag
        // fades in and stays.
        if (hidableTag == 1) {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOutTranslateAnimationSet.addAnimation(fadeOut);
            fadeOutTranslateAnimationSet.setAnimationListener(badgesHidingListener);
        } else {
            AlphaAnimation fadeOut = new AlphaAnimation(0f, 1f);
            fadeOutTranslateAnimationSet.addAnimation(fadeOut);

        }
        fadeOutTranslateAnimationSet.addAnimation(translation);

        Animation scaleAnimation = new ScaleAnimation(1.5f, 2.0f, 1.5f, 2.0f, 0f, 0f);
        scaleAnimation.setStartOffset(0);

        fadeOutTranslateAnimationSet.addAnimation(scaleAnimation);

        // The whole set runs for twice the badge duration.
        fadeOutTranslateAnimationSet.setDuration(Duration.BADGE.getValue() * 2);
        pointsView.setAnimation(fadeOutTranslateAnimationSet);

        badgeView.addView(pointsView, boardTilesLayoutParams);

    }

    /**
     * Chooses the badge colours and label from the square type at position. Squares of any other
     * type get no badge.
     */
    private void showMultiplicationPoints(int position) {
        switch (game.getBoard().getBoardPositionType(position)) {
            case '2': // double letter
                showMultiplicationBadge(HIDING_VIEW_TAG, boardView.getRowForPosition(position),
                                        boardView.getColForPosition(position),
                                        getResources().getColor(R.color.blue),
                                        getResources().getColor(R.color.dark_blue),
                                        getString(R.string.lbl_double_letter));

                break;

            case 'D': // double word
                showMultiplicationBadge(HIDING_VIEW_TAG, boardView.getRowForPosition(position),
                                        boardView.getColForPosition(position),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.orange_darker),
                                        getString(R.string.lbl_double_word));

                break;

            case '3': // triple letter
                showMultiplicationBadge(HIDING_VIEW_TAG, boardView.getRowForPosition(position),
                                        boardView.getColForPosition(position),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.dark_green),
                                        getString(R.string.lbl_triple_letter));

                break;

            case 'T': // triple word
                showMultiplicationBadge(HIDING_VIEW_TAG, boardView.getRowForPosition(position),
                                        boardView.getColForPosition(position),
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.dark_red),
                                        getString(R.string.lbl_triple_word));

                break;

            default:
                break;
        }

    }

    /**
     * Creates a points badge at the word's last square and builds its animation in two modes,
     * after-drop for a played word and partial for one word of a move. It also stores the badge's
     * layout params in beingPlayedLayoutParams. The view is returned so callers can keep or re-add
     * it.
     */
    final View showPointsBadge(int badgeTag,
                               int duration,
                               int offset,
                               boolean showAfterDrop,
                               boolean isVertical,
                               int wordLength,
                               int endPositionRow,
                               int EndPositionCol,
                               int redColor,
                               int darkRedColor,
                               int points,
                               boolean keepInList) {

        View pointsView = new View(getActivity());

        pointsView.setTag(badgeTag);
        pointsView.setPadding(0, 0, 0, 0);
        beingPlayedLayoutParams = new BadgeLayout.LayoutParams(-2, -2);

        beingPlayedLayoutParams.row = endPositionRow;
        beingPlayedLayoutParams.col = EndPositionCol;

        AnimationSet translate = new AnimationSet(true);

        Animation translation;
        // The badge slides from the word's first square to its last. For a vertical 4-letter word
        // with 50 px tiles it starts 150 px higher; a horizontal word starts that far to the left.
        if (isVertical) {
            int newTop = (wordLength - 1) * boardView.getTileHeight();
            translation = new TranslateAnimation(pointsView.getLeft(), pointsView.getLeft(),
                                                 pointsView.getTop() - newTop,
                                                 pointsView.getTop());
        } else {
            int newLeft = (wordLength - 1) * boardView.getTileWidth();
            translation = new TranslateAnimation(pointsView.getLeft() - newLeft,
                                                 pointsView.getLeft(),
                                                 pointsView.getTop(),
                                                 pointsView.getTop());
        }
        translate.addAnimation(translation);

        // After-drop badges get their star bitmap from a runnable posted to the board, so it runs
        // once the board has laid out. They fade according to the tag, keep their end state and
        // get the dropped-badge listener.
        if (showAfterDrop) {
            boardView.post(new GameFragmentBitmapStarBadgeRunnable(this, pointsView, redColor, darkRedColor, points));


            if (badgeTag == 1) {
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                translate.addAnimation(fadeOut);
                translate.setAnimationListener(badgesHidingListener);
            } else {
                AlphaAnimation fadeOut = new AlphaAnimation(0f, 1f);
                translate.addAnimation(fadeOut);

            }

            translate.setFillAfter(true);

            translate.setAnimationListener(new GameFragmentDroppedPointsBadgeListener(this));

        } else {
            // Partial-word badges grow to 1.25 times after INITIAL_WAIT, fade in with a sound
            // listener, and after STAY plus the duration fade out while rising 100 px. Their star
            // is drawn by a posted runnable.
            Animation scaleAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, 0f, 0f);
            scaleAnimation.setStartOffset(Duration.INITIAL_WAIT.getValue());
            translate.addAnimation(scaleAnimation);

            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(Duration.INITIAL_WAIT.getValue());

            fadeIn.setAnimationListener(new GameFragmentPartialWordSoundListener(this));

            translate.addAnimation(fadeIn);

            translation = new TranslateAnimation(pointsView.getLeft(), pointsView.getLeft(),
                                                 pointsView.getTop(),
                                                 pointsView.getTop() - 100);

            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setStartOffset(Duration.STAY.getValue() + duration);
            translate.addAnimation(fadeOut);
            translate.setAnimationListener(badgesHidingListener);

            translation.setStartOffset(Duration.STAY.getValue() + duration);
            translate.addAnimation(translation);
            boardView.post(new GameFragmentCompoundStarBadgeRunnable(this, pointsView, redColor, darkRedColor, points));

        }

        translate.setStartOffset(offset);
        translate.setDuration(duration);
        pointsView.setAnimation(translate);

        // With keepInList false the view is only returned, and adding it to badgeView is up to the
        // caller.
        if (keepInList) {
            badgeView.addView(pointsView, beingPlayedLayoutParams);
        }

        return pointsView;
    }

    /**
     * Shows the extras tutorial over the board unless it is already the current tutorial layer; a
     * missing game or GameDTO lets it show anyway. It zooms the board out, hides a pending
     * wildcard selector, rewrites the tips once for disabled extras, and installs the skip
     * listener and the checkbox listener, which receives showOption.
     */
    private void showTutorialExtrasLayer(final boolean showOption) {
        if (currentTutorialLayer == null || currentTutorialLayer != tutorialExtras
                || game == null || game.getGameDTO() == null) {
            showsOverlay = true;
            currentTutorialLayer = tutorialExtras;

            if (!tilesOnBoard) {
                toolTipShowed = false;
            }

            flexView.fullZoomOut();

            if (placingWildcard) {
                hideWildcardSelector();
            }

            List<ExtraInfoDTO> extras = null;

            TextView txtTutorial1 = ((TextView) tutorialExtras.findViewById(R.id.tutorial_text_1));
            TextView txtTutorial2 = ((TextView) tutorialExtras.findViewById(R.id.tutorial_text_2));
            TextView txtTutorial3 = ((TextView) tutorialExtras.findViewById(R.id.tutorial_text_3));

            // A missing GameDTO falls back to an empty extras list.
            try {
                extras = game.getGameDTO().getExtras();
            } catch (NullPointerException e) {
                extras = new ArrayList<ExtraInfoDTO>();
            }

            // The tip texts are rewritten only once per fragment, since the inflated layout keeps
            // the rewritten texts for later showings.
            if(!reorderIsDone) {
                boolean needReorder = false;

                //"STOCK_PILE" si inactiva no aparece
                if (ExtraInfoDTO.getExtraByKey("STOCK_PILE", extras).isDisabled()) {
                    needReorder = true;
                }

                //"VALIDATOR" si inactiva mostrar socket
                if (ExtraInfoDTO.getExtraByKey("VALIDATOR", extras).isDisabled()) {
                    needReorder = true;
                    // y reemplazamos el texto de validador para que sea el de socket
                    txtTutorial2.setText(txtTutorial1.getText().toString());
                }

                //"WORD_DEFINITION" si inactiva mostrar definición
                if (ExtraInfoDTO.getExtraByKey("WORD_DEFINITION", extras).isDisabled()) {
                    needReorder = true;
                    // y reemplazamos el texto de definicion para que sea el de socket
                    txtTutorial3.setText(txtTutorial2.getText().toString());
                    // el primer elemento sigue siendo el socket
                    txtTutorial2.setText(txtTutorial1.getText().toString());
                }

                // If any extra is disabled, the first tip's arrow and text are hidden. A disabled
                // validator, for example, leaves tip 2 showing tip 1's text.
                if (needReorder) {
                    //quito la flecha del primer tip y el texto
                    tutorialExtras.findViewById(R.id.extra_arrow_1).setVisibility(View.INVISIBLE);
                    txtTutorial1.setVisibility(View.INVISIBLE);
                }
                reorderIsDone = true;
            }

            flexView.addView(tutorialExtras, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tutorialExtras.setClickable(true);
            tutorialExtras.setFocusable(true);
            GameFragmentExtrasTutorialSkipListener hideTutorial = new GameFragmentExtrasTutorialSkipListener(this);

            tutorialExtras.setOnClickListener(hideTutorial);

            CheckBox cbShowTut = ((CheckBox) tutorialExtras.findViewById(R.id.cb_show_tutorial));
            cbShowTut.setOnCheckedChangeListener(new GameFragmentExtrasTutorialCheckBoxListener(this, showOption));
        }
    }

    /**
     * Set after the first rewrite of the tutorial tips, so they are not shifted again.
     */
    private boolean reorderIsDone = false;

    /**
     * Offers the validator on load only when the activity is not finishing, the validator is off,
     * the dialog preference is still on, it is the player's turn within the first two turns
     * (turnsPlayed 0 or 1), and the validator extra is not used.
     */
    private void showValidateFirstTimeDialog() {
        if (game != null && game.getGameDTO() != null) {

            ExtraInfoDTO extra = ExtraInfoDTO.getExtraByKey("VALIDATOR",
                                                            game.getGameDTO().getExtras());
            boolean showDialog = mPreferences.getBoolean(SHOW_VALIDATE_DIALOG_ON_LOAD, true);
            // Marks the extra as free while FREE_VALIDATOR_EXTRA is still true, which is its
            // default.
            extra.setFree(mPreferences.getBoolean(FREE_VALIDATOR_EXTRA, true));

            if (!getActivity().isFinishing()) {
                if (!extraValidator.isEnabled() && showDialog) {
                    if (game.isPlayersTurn() && game.getTurnsPlayed() <= 1 && !extra.isUsed()) {
                        ValidateExtraDialog.newFragment(this.getActivity(), this, true, extraValidator.getExtraInfo())
                                .show(getChildFragmentManager(), DialogTag.GET_VALIDATOR.getValue());
                    }
                }
            }

        }
    }

    /**
     * Refreshes the video reward marker for this game, then asks the server for the validator
     * subscription state; the callback receives the validator extra and whether the dialog may be
     * shown.
     */
    private void showVideoValidate() {

        if (game != null && game.getGameDTO() != null) {

            int watchedAt = videoValidatorShared.getInt(String.valueOf(game.getId()), Integer.MIN_VALUE);
            videoReward.setWatchedAt(watchedAt);

            final ExtraInfoDTO extra = ExtraInfoDTO.getExtraByKey("VALIDATOR",
                                                                  game.getGameDTO().getExtras());
            boolean showDialog = mPreferences.getBoolean(SHOW_VALIDATE_DIALOG_ON_LOAD, true);

            apiHelper.getValidatorSubscriptionState(new GameFragmentVideoValidatorStateCallback(this, extra, showDialog));
        }
    }

    /**
     * Refuses when the bag holds fewer tiles than were chosen, so swapping 3 tiles with 2
     * remaining shows a toast. Otherwise it plays the swap sound and runs the swap task.
     */
    private void swapTiles(Tile[] tilesToSwap) {

        if (game.getRemainingTiles() < tilesToSwap.length) {
            Toast.makeText(this.getActivity(),
                           getString(R.string.error_no_tiles_swap),
                           Toast.LENGTH_LONG).show();
        } else {
            mSoundPlayer.playSwap();
            String message = getResources().getString(R.string.loading);

            new GameFragmentSwapTilesTask(this, message, tilesToSwap).execute(this);
        }

    }

    /**
     * Handles the finger going down on a tile. Fixed tiles, tiles without data and a shuffling
     * rack are ignored and return false. With the swap panel open, a tap moves the tile between
     * rack and swap rack into the slot matching its column, with no drag. Otherwise the tile is
     * lifted into dragView at 1.12 times tileSize and the validator runs again if the tile came
     * off the board.
     */
    private boolean touchMotionDown(TileView tileView, float x, float y) {
        final int tileSizeCorrected = (int) (tileSize * 1.12f);
        boolean toRetrun = false;

        int loc[] = new int[2];

        if (tileView.getTile() != null && tileView.getTile().isMoveable()) {
            if (!rackView.isShuffling()) {
                mSoundPlayer.playTakeTile();
                if (swapView.getVisibility() == View.VISIBLE) {
                    BoardTilesLayout.LayoutParams params = (BoardTilesLayout.LayoutParams) tileView.getLayoutParams();
                    // Moving a tile into the swap rack sets tilesOnBoard.
                    if (tileView.getParent().equals(rackView)) {
                        translateTile(tileView, rackView, swapRackView, params.column);
                        tilesOnBoard = true;
                    } else {
                        translateTile(tileView, swapRackView, rackView, params.column);
                    }
                } else {
                    // Si la tileView está incluida en el boardView y es
                    // comodín, seteo el valor a null y oculta el
                    // selector de letras.
                    if (boardView.indexOfChild(tileView) >= 0 && tileView.getTile().isWildcard) {
                        tileView.getTile().setLetter(null);
                        wildCard = null;
                        hideWildcardSelector();
                        placingWildcard = false;
                    }

                    // If a tileView is on the board, then we do not have
                    // a
                    // tilesLayout to replace its space
                    boolean fromBoard = boardView.indexOfChild(tileView) >= 0;

                    // A view can have only one parent, so the tile must leave its layout before it
                    // is added to dragView.
                    if (tileView.getParent() != null) {
                        ((ViewGroup) tileView.getParent()).removeView(tileView);
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tileSizeCorrected, tileSizeCorrected);
                    dragView.addView(tileView, layoutParams);

                    if (fromBoard) {
                        extraValidator.validate();
                    }

                    // scroll the drag layer so the lifted tile follows the finger
                    dragView.getLocationInWindow(loc);
                    // A negative scroll moves the content right and down. With the finger at x
                    // 500, the layer at 0 and tileSize 180, scrollTo(-410) draws the tile from
                    // 410, so the centre of a 180 px tile falls at 500.
                    int x2 = (int) -x + loc[0] + tileSize / 2;
                    int y2 = (int) -y + loc[1] + tileSize / 2;
                    dragView.scrollTo(x2, y2);
                    toRetrun = true;
                }
            }
        }
        return toRetrun;
    }

    /**
     * While the finger is within the rack's vertical band, the rack opens a gap where the tile
     * would land. The drag layer is scrolled as on touch-down, and true is returned so the move
     * events keep coming.
     */
    private boolean touchMotionMove(float x, float y) {
        // mueve la fichas
        int loc[] = new int[2];
        rackView.getLocationInWindow(loc);

        if (y > loc[1] && y < loc[1] + rackView.getHeight()) {
            // display a gap in the place where the tile will land
            rackView.freeSquare(x, y);
        }

        dragView.getLocationInWindow(loc);
        int x2 = (int) -x + loc[0]  + (tileSize / 2);
        int y2 = loc[1] + (int) -y  + (tileSize / 2);
        dragView.scrollTo(x2, y2);
        return true;
    }

    // this method will determine where to place the tiles that the User is
    // trying to "drag" to somewhere
    private boolean touchMotionUp(TileView tileView, float x, float y) {
        // Decides where a dragged tile lands by testing raw screen coordinates against each
        // layout's window rectangle. Inside the rack it goes to the rack slot under the finger;
        // inside the board area it drops on the square under the finger, or back to the rack if
        // the square refuses it; anywhere else it returns to the rack. It returns false when
        // nothing is being dragged or the tile is dropped on its own parent, and every other path
        // ends by saving the rack/board state.
        int viewLocation[] = new int[2];
        mSoundPlayer.playLeaveTile();

        if (dragView.getChildCount() == 0) {
            return false;
        }

        // Si lo suelto en el rack
        rackView.getLocationInWindow(viewLocation);
        if (y > viewLocation[1] && y < viewLocation[1] + rackView.getHeight()
                        && x > viewLocation[0] && x < viewLocation[0] + rackView.getWidth()) {
            if (tileView.getParent() == rackView) {
                return false; // Dropped on rack again
            }

            rackView.freeSquare(x, y);
            dragView.removeView(tileView);

            rackView.dropTile(tileView, x, y);

            if (saveMoveTiles.contains(tileView.getTile())) {
                saveMoveTiles.remove(tileView.getTile());
            }

            // tilesOnBoard follows whether any movable tile is left on the board.
            tilesOnBoard = boardView.hasMovingTiles();

            if (!tilesOnBoard) {
                updateInterface();
            }
        } else { // Si lo suelto en el tablero
            flexView.getLocationInWindow(viewLocation);
            if (y > viewLocation[1] && y < viewLocation[1] + flexView.getHeight()
                            && x > viewLocation[0] && x < viewLocation[0] + flexView.getWidth()) {
                if (tileView.getParent() == boardView) {
                    return false; // Dropped on board again. You can't do
                    // that!
                }

                dragView.removeView(tileView);
                if (boardView.dropTile(tileView, x, y)) {
                    tilesOnBoard = true;

                    if (!saveMoveTiles.contains(tileView.getTile())) {
                        saveMoveTiles.add(tileView.getTile());
                    }

                    // When the board is zoomed below its maximum, it zooms in centred on the drop
                    // point.
                    if (flexView.getAspectQuotient() < flexView.getMaxAQ()) {
                        Logger.i("GameFragment", String.format(
                                        "zoomAt x= %f loc[0]= %d y= %f loc[1]= %d", x, viewLocation[0], y,
                                        viewLocation[1]));
                        flexView.fullZoomCenterIn(x, y);
                    }
                    updateInterface();
                    // A wildcard opens the letter selector instead of validating; any other tile
                    // is validated at once.
                    if (tileView.getTile().isWildcard) {
                        wildCard = tileView;
                        openWildcardSelector();
                        placingWildcard = true;
                    } else {
                        extraValidator.validate();
                    }
                    badgeView.removeAllViews();
                } else { //no se pudo dropear, vuelve al rack
                    dragView.removeView(tileView);
                    rackView.dropTile(tileView);
                }
            } else { // Si no lo pudo dropear, tonces lo devuelve al rack
                dragView.removeView(tileView);
                rackView.dropTile(tileView);

                tilesOnBoard = boardView.hasMovingTiles();
                updateInterface();
            }

        }
        saveRackBoardState();

        return true;
    }

    // Basado en la posicion del tileView en el boardView origen translada la
    // imagen a la nueva posicion dentro del tilesLayout dst
    private void translateTile(TileView view, BoardTilesLayout src, BoardTilesLayout dst, int pos) {
        // Moves a tile view from src into slot pos of dst straight away but keeps it invisible,
        // and animates a copy in translateView from the tile's old window position to that slot.
        // The slot is split by dst's column count, so pos 9 with 7 columns is row 1, column 2.
        // Each animation starts pos x 60 ms late, so slot 3 waits 180 ms;
        // OnTranslateAnimationListener receives both the real view and the copy.
        int loc1[] = new int[2];
        int loc2[] = new int[2];
        int loc3[] = new int[2];

        view.getLocationInWindow(loc1);

        int column = pos % dst.getColumns();
        int row = pos / dst.getColumns();

        dst.getLocationInWindow(loc2);
        loc2[0] += dst.getTileWidth() * column;
        loc2[1] += dst.getTileHeight() * row;

        translateView.getLocationInWindow(loc3);

        src.removeView(view);
        view.setVisibility(View.INVISIBLE);
        dst.dropTile(view, row, column);

        TileView newTileView = new TileView(getActivity());
        newTileView.setTile(view.getTile());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (tileSize * 1.12f), (int) (tileSize * 1.12f));
        translateView.addView(newTileView, layoutParams);

        ScaleAnimation scale = new ScaleAnimation(1.00f, tileSize / dst.getTileWidth(), 1.00f,
                        tileSize / dst.getTileHeight());

        TranslateAnimation translation = new TranslateAnimation(loc1[0] - loc3[0], loc2[0]
                        - loc3[0], loc1[1] - loc3[1], loc2[1] - loc3[1]);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(translation);
        set.setDuration(Duration.RECALL.getValue());
        set.setStartOffset(pos * 60);
        set.setInterpolator(getActivity(), android.R.anim.accelerate_decelerate_interpolator);
        set.setAnimationListener(new OnTranslateAnimationListener(view, newTileView));
        newTileView.setAnimation(set);
    }

    /**
     * Accepts a saved "rack:board" string only if its letters are exactly the player's current
     * rack tiles, counted with repeats. Each rack letter ("-" read as a blank) and each board
     * entry (wildcard entries read as a blank) must remove one letter from the expected list, and
     * the total must equal the number of rack tiles. For example, rack A, B and a blank with
     * "A:B|112,X|113|-" gives 3 of 3 and is valid. Any exception makes it invalid.
     */
    private boolean validateSavedRackBoardState(String rackBoardState) {
        boolean returnValue = true;
        try {

            String[] split = rackBoardState.split(":");

            if (split != null && split.length >= 1) {
                Tile[] tilesInRack = game.getUserTilesInRack();
                List<String> tileList = new ArrayList<String>();

                int expectedTiles = 0;

                for (Tile tile : tilesInRack) {
                    if (tile != null) {
                        expectedTiles++;
                        tileList.add(tile.getLetter());
                    }
                }

                int count = 0;
                if (split[0].length() > 0) {
                    for (String letter : split[0].split(",")) {
                        count++;
                        if (letter.equals("-")) {
                            letter = " ";
                        }
                        if (!tileList.remove(letter)) {
                            return false;
                        }
                    }
                }

                if (split.length > 1) {
                    for (int i = 0; i < split[1].split(",").length; i++) {

                        String[] entryStr = split[1].split(",")[i].split("\\|");
                        String letter = entryStr[0];
                        if (entryStr.length > 2) {
                            letter = " ";
                        }
                        count++;
                        if (!tileList.remove(letter)) {
                            return false;
                        }
                    }
                }
                returnValue = expectedTiles == count;
            } else {
                returnValue = false;
            }
        } catch (Exception e) {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * True only when no saved board position is occupied on the current board; a single occupied
     * square gives false.
     */
    private boolean validateTileAvailable(String[] split) {
        boolean result = true;

        for (int i = 0; i < split.length; i++) {
            int boardPosition = Integer.parseInt(split[i].split("\\|")[1]);
            Tile tile = this.game.getBoard().getTileInPosition(boardPosition);
            if (tile != null) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * An opponent with id 0 has no chat, so a toast is shown. Otherwise chat opens and the game's
     * message alert count is reset to zero.
     */
    void btnChatClicked() {
        if (game != null) {
            if (game.getOpponent().getId() == 0) {
                showToast(R.string.chat_disabled);
            } else {
                mCallbacks.goToChat(game.getOpponent(), getOpponentName());
                game.setMessageAlerts(0);
            }
        }
    }

    /**
     * Builds the chat icon's glow image from its drawing cache on the first touch and reuses it
     * until setChatNotifications drops it. ACTION_DOWN fades the glow in, and any other action
     * fades it out. Returns false so the touch still reaches the click handling.
     */
    boolean btnChatTouched(View view, MotionEvent me) {
        Bitmap chatBitmap;
        int blursTimes = getResources().getInteger(R.integer.glow_radius_chat);

        if (me.getAction() == MotionEvent.ACTION_DOWN) {

            if (imgChatBloomedDrawable == null) {
                imgChatBgDrawable.buildDrawingCache();
                chatBitmap = imgChatBgDrawable.getDrawingCache();
                if (chatBitmap != null) {
                    Bitmap soft = Bitmap.createScaledBitmap(chatBitmap, chatBitmap.getWidth(),
                                                            chatBitmap.getHeight(), false);
                    if (soft != null) {
                        chatBitmap = Media.bloom(soft, blursTimes, -1);
                        imgChatBloomedDrawable = new BitmapDrawable(getResources(), chatBitmap);
                        imgBloomedChat.setImageDrawable(imgChatBloomedDrawable);
                    }
                }
            }

            Animation glowUp = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in);
            imgBloomedChat.setAnimation(glowUp);
            imgBloomedChat.setVisibility(View.VISIBLE);
        } else {
            Animation glowDissappear = AnimationUtils.loadAnimation(view.getContext(),
                                                                    R.anim.alpha_fade_out);
            imgBloomedChat.setAnimation(glowDissappear);
            imgBloomedChat.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * Tags the tutorial event, then flips the extras bar.
     */
    void btnMoreClicked() {
        tagger.tagTutorial("gameboard_more", "game");
        toggleExtrasBar(true);
    }

    /**
     * Uses the stronger warning text when isEndGameWarningNeeded holds.
     */
    void btnPassClicked() {
        int messageId = isEndGameWarningNeeded() //
                        ? R.string.dialog_third_pass //
                        : R.string.dialog_pass;

        showAcceptCancelDialog(new GameFragmentConfirmPassListener(this), messageId, "confirm_pass_dialog");
    }

    /**
     * Validates the words formed on the board before the confirmation step. processingPlayOrder
     * blocks a second validation while one is pending.
     */
    void btnPlayClicked() {
        if (!processingPlayOrder) {
            if (game != null) {
                processingPlayOrder = true;
                validateWordsTask(game.evaluateBoard().getPlayedWords(), game.getLanguage());
            }
        }
    }

    void btnPokeClicked() {
        
        // Runs PockeClickedTask for this game id with a callback that holds this fragment.
        new PockeClickedTask(gameId, mCommonDataSource, mAnalyticsLogger, new GameFragmentPokeCallback(this)).execute(this);
    }

    /**
     * Clears the tracked move and saves that state, then animates the tiles back and cleans the
     * validator marks.
     */
    void btnRecallClicked() {
        mSoundPlayer.playRecall();
        saveMoveTiles = new ArrayList<Tile>();
        saveRackBoardState();
        recallTiles(boardView);
        extraValidatorLayout.clean();

        tagger.tagRecall();
    }

    void btnRejectClicked() {
        showAcceptCancelDialog(new GameFragmentConfirmRejectListener(this), R.string.dialog_reject_ingame, "reject_ingame_dialog");
    }

    void btnResignClicked() {
        showAcceptCancelDialog(new GameFragmentConfirmResignListener(this, this), R.string.dialog_resign, "resign_dialog");
    }

    void btnSettingsClicked() {
        mCallbacks.goToSettings();
    }

    void btnShareClicked() {
        shareFrom = SharingFrom.BUTTON;
        shareViaFacebook();
    }

    void btnShuffleClicked() {
        fireShuffle();
        tagger.tagShuffle();
    }

    void btnSwapCancel() {
        closeSwapView();
        isSwapViewOpen = false;
    }

    /**
     * Toggles the swap panel. Opening it first asks for confirmation with the stronger text when
     * isEndGameWarningNeeded holds.
     */
    void btnSwapClicked() {
        if (swapView.getVisibility() == View.VISIBLE) {
            closeSwapView();
            isSwapViewOpen = false;
        } else {
            if (!isEndGameWarningNeeded()) {
                openSwapView();
                isSwapViewOpen = true;
            } else {
                showAcceptCancelDialog(new GameFragmentConfirmSwapListener(this), R.string.dialog_third_swap, "swap_dialog");
            }
        }
    }

    /**
     * Collects the tiles in the swap rack; with none chosen nothing is sent.
     */
    void btnSwapOkClicked() {
        List<Tile> tiles = new ArrayList<Tile>();
        for (int i = 0; i < swapRackView.getChildCount(); i++) {
            Tile tile = ((TileView) swapRackView.getChildAt(i)).getTile();

            if (tile != null) {
                tiles.add(tile);
            }
        }

        if (!tiles.isEmpty()) {
            swapTiles(tiles.toArray(new Tile[tiles.size()]));
        }
    }

    /**
     * Flips the extras bar only when it is visible, so it can only close it.
     */
    protected void closeExtrasBar() {
        if (extrasView.getVisibility() == View.VISIBLE) {
            toggleExtrasBar(false);
        }
    }

    public AnalyticsLogger getAnalyticsLogger() {
        return this.mAnalyticsLogger;
    }
    
    public ApalabradosAnalyticsManager getAnalyticsManager() {
        return this.mApalabradosAnalyticsManager;
    }
    
    /**
     * Prefers the opponent's Facebook name and falls back to the visible username when that is
     * empty.
     */
    public String getCorrectOpponentUsername(Game g) {
        String name = g.getOpponent().getFacebookName();
        return (StringUtils.isEmpty(name)) ? g.getOpponent().getVisibleUsername() : name;
    }
    
    public CredentialsManager getCredentialsManager() {
        return mCredentialsManager;
    }

    public ApalabradosDataSource getDataSource() {
        return this.mApalabradosDataSource;
    }

    public ExtraValidator getExtraValidator() {
        return extraValidator;
    }

    public ExtrasBar getExtrasBar() {
        return extrasView;
    }

    public FlexLayout getFlexView() {
        return this.flexView;
    }

    public Game getGame() {
        return game;
    }

    public GameDTO getGameDTO() {
        return gameDTO;
    }

    public Long getGameId() {
        return this.gameId;
    }

    public DrabenexGamesPreferences getPreferences() {
        return this.mPreferences;
    }

    public Long getUserId() {
        return this.userId;
    }

    /**
     * Sets up the screen once the views are bound. It schedules the board measuring, turns a
     * passed GameDTO into a Game only if it has not been consumed, computes tileSize, inflates the
     * tutorial and before-play layers, prepares the shake-to-shuffle listener, the turn star and
     * the extras arrow, and applies the rack skin. A free-trial skin that is not bought and whose
     * trial is over opens the expired dialog.
     */
    protected void initialize() {

        setHasOptionsMenu(true);

        boardImageView.post(new GameFragmentMeasureBoardRunnable(this));

        // prevent getting a dto that has already been consumed
        game = null;
        // gameDTOConsumed is restored in onCreate, so after recreation the DTO is dropped here and
        // onActivityCreated requests the game instead.
        if (gameDTO != null && !gameDTOConsumed) {
            game = new Game(gameDTO);
            gameDTOConsumed = true;

        } else {
            gameDTO = null;
        }
        userId = mCredentialsManager.getUserId();

        testLanguage = false;
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A 1080 px wide screen gives tiles of 180 px.
        tileSize = dm.widthPixels / 6;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        saveMoveTiles = new ArrayList<Tile>();

        tutorialExtras = (ViewGroup) inflater.inflate(R.layout.tutorial_extras, null);

        beforePlayRoot = inflater.inflate(R.layout.before_play, null);
        beforePlayRoot.setOnClickListener(new GameFragmentBeforePlayOverlayClickListener(this));

        beforePlayRoot.findViewById(R.id.btn_before_cancel).setOnClickListener(new GameFragmentBeforePlayCancelListener(this));

        onExtrasButtonListener = new GameFragmentExtrasToggleAnimationListener(this);

        // the sensor instance to manage shakes.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // the listener.
        mSensorListener = new ShakeEventListener();
        mSensorListener.setOnShakeListener(new GameFragmentShakeToShuffleListener(this));

        starTurn = new View(getActivity());

        starTurn.setBackgroundResource(R.drawable.icono_tablero_estrella);

        // The star starts at 0 x 0; animateStarTurn later sets its real size and position.
        playBar.addView(starTurn, new ViewGroup.LayoutParams(0, 0));

        flexView.setDrawingCacheEnabled(true);
        rackView.setDrawingCacheEnabled(true);

        imgMore = btnMore.getImage();

        GameFragmentExtrasArrowDrawable drawableTriangle = new GameFragmentExtrasArrowDrawable(this, new DownTriangleShape(getActivity()));

        CompatibilityHelper.setBackground(extrasArrow, drawableTriangle);
        extrasArrow.setVisibility(View.INVISIBLE);

        playBar.bringToFront();

        btnRecall.enable();
        btnShuffle.enable();

        if (showReject) {
            btnResign.setVisibility(View.GONE);
            btnReject.setVisibility(View.VISIBLE);
            btnReject.enable();

        }

        if (btnSettings != null) {
            btnSettings.enable();
        }

        View.OnClickListener gotToFrg = new GameFragmentOpponentProfileClickListener(this);
        opponentBox.setOnClickListener(gotToFrg);
        playerBox.setOnClickListener(gotToFrg);

        if (StaticConfiguration.isDebug() && flag != null) {
            flag.setOnClickListener(new GameFragmentTestLanguageToggleListener(this));
        }


        // Looks up the skin's rack_<skinCode> drawable; an id of 0 means none exists, and the
        // default rack image stays.
        int id = getResources().getIdentifier("rack_" + skinManager.getCurrentSkin().getSkinCode(), "drawable", getActivity().getPackageName());
        if (id > 0) {
            rackBackground.setImageResource(id);
        }

        if (skinManager.getGroupType() != null && ((skinManager.getGroupType() == SkinManager.GROUP_TYPE.FREE_TRIAL_GROUP && !skinManager.getCurrentSkin()
                .isBought()) && skinManager.isTrialFinished())) {
            skinExpiredDialog = SkinExpiredDialogFragment.newFragment(skinManager.getCurrentSkin(),
                            new GameFragmentSkinExpiredDialogCallbacks(this));
            skinExpiredDialog.show(this.getChildFragmentManager(), SkinExpiredDialogFragment.class.getName());
        }
    }

    /**
     * Creates the analytics tagger, the video-validator preferences, the pro flag and the video
     * reward holder. loadGame uses the preferences and the reward holder, so this must run first.
     */
    public void instantiate() {
        tagger = new AnalyticsTagger(mAnalyticsLogger, mApalabradosAnalyticsManager);
        videoValidatorShared = getActivity().getSharedPreferences(String.valueOf("video_validator"), Context.MODE_PRIVATE);
        isProVersion = ((ApalabradosApplication) getActivity().getApplicationContext()).isProVersion();

        videoReward = new VideoReward();
    }

    /**
     * Removes any shown layer before the new game goes through onGameLoaded.
     */
    public void loadNewGame(Game g) {
        removeLayer();
        onGameLoaded(g);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A Game already built from the passed DTO is shown after a 100 ms delay; without one, the
        // game is requested from the server with the loading text.
        if (game != null) {
            // if there is already a game, waits 100ms before continuing
            new Handler().postDelayed(new GameFragmentShowInitialGameRunnable(this), 100);
        } else {
            this.requestGame(true, true);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result's extras to onNewNotification; its return value is not used.
        if (data != null && this.onNewNotification(data.getExtras())) {}
    }

    /**
     * A wildcard still waiting for a letter, with no layer shown, is taken back: its letter is
     * cleared, it leaves the saved move and is animated to the first free rack slot. Then any
     * layer, the swap panel and the extras tutorial are closed in turn.
     */
    public void onBackPressed() {

        if (wildCard != null &&  currentLayer == null) {
            wildCard.getTile().setLetter(null);
            hideWildcardSelector();
            placingWildcard = false;

            if (saveMoveTiles.contains(wildCard.getTile())) {
                saveMoveTiles.remove(wildCard.getTile());
                wildCard.getTile().setBoardPosition(-1);
            }

            int toPositions[] = rackView.getFreeSquarePositions(1);
            translateView.removeAllViews();

            translateTile(wildCard, boardView, rackView, toPositions[0]);

            tilesOnBoard = boardView.getChildCount() > 1;

            wildCard = null;
            updateInterface();
        }

        //showing any layer
        removeLayer();
        //Swap layer
        closeSwapView();
        //Tutorial
        removeTutorialExtras();
        //State
        isSwapViewOpen = false;
    }

    @Override
    public void onCloseValidatorPopup(boolean isPurchased) {
        mApalabradosAnalyticsManager.onNavigationCloseValidatorPopup(isPurchased);
    }

    @Override
    public void onCreate(Bundle arg0) {
        // Restores gameDTOConsumed before initialize can run, and creates the callback that every
        // AnimatePlayTask receives.
        super.onCreate(arg0);

        if (arg0 != null) {
            gameDTOConsumed = arg0.getBoolean(GAME_DTO_CONSUMED);
        }

        // callback used by the turn animation task
        animatePlayTaskCallback = new GameFragmentAnimatePlayCallback(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.game_menu, menu);
    }

    @Override
    public void onDestroy() {
        // _cleanUp runs before the interstitial helper stops and before the framework's own
        // destroy.
        _cleanUp();
        mInterstitialHelper.stop();
        super.onDestroy();
    }

    /**
     * If tiles were left placed, it logs which case applied: placed on the player's turn but not
     * played, or placed during the opponent's turn.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (tilesOnBoard) {
            if(game.isPlayersTurn()) {
                TemporalEvent event = new TemporalEvent("temp_place_tiles_no_play");
                mAnalyticsLogger.tagEvent(event);
            }else{
                TemporalEvent event = new TemporalEvent("temp_place_tiles_other_turn");
                mAnalyticsLogger.tagEvent(event);
            }
        }
    }

    /**
     * toggleExtrasBar flips the bar, so when the bar is open, as it is when its button is tapped,
     * it closes before the dictionary dialog opens.
     */
    @Override
    public void onExtraDictionaryClick() {
        tagger.tagExtraClicked("buy_powerup", "diccionario", game);
        wasBuyingExtra = Extras.WORD_DEFINITION;
        toggleExtrasBar(true);
        showDictionaryDialog();
    }

    /**
     * A cached stock pile is shown at once. Otherwise the purchase dialog opens, reusing one found
     * by tag, committed at once as in showDictionaryDialog.
     */
    @Override
    public void onExtraStockPileClick() {
        removeTutorialExtras();

        tagger.tagExtraClicked("buy_powerup", "letras", game);
        ExtraStockPileDTO stockPileDTO = extraStockPile.getCachedStockPile();

        if (stockPileDTO != null) {
            showExtraStockPilePopup(stockPileDTO);
        } else {
            wasBuyingExtra = Extras.STOCK_PILE;

            Fragment mTileSelectorDialogFragment = getChildFragmentManager().findFragmentByTag(
                            DialogTag.GET_STOCKPILE.getValue());
            if (mTileSelectorDialogFragment != null) {
                if (!mTileSelectorDialogFragment.isVisible() && !mTileSelectorDialogFragment.isAdded()) {
                    StockPileExtraDialog stockPileExtraDialog = (StockPileExtraDialog) mTileSelectorDialogFragment;
                    stockPileExtraDialog.show(getChildFragmentManager(),
                                              DialogTag.GET_STOCKPILE.getValue());
                }
            } else {
                StockPileExtraDialog stockPileExtraDialog = StockPileExtraDialog.newFragment(this);
                stockPileExtraDialog.show(getChildFragmentManager(),
                                          DialogTag.GET_STOCKPILE.getValue());
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Asks the server for the subscription state; the callback decides what the validator tap
     * does.
     */
    @Override
    public void onExtraValidatorClick() {

        apiHelper.getValidatorSubscriptionState(new GameFragmentValidatorClickSubscriptionCallback(this));
    }

    /**
     * Disables play and closes the extras bar, then schedules a refresh after the configured
     * tolerance plus one second, so a tolerance of 5 waits 6000 ms.
     */
    @Override
    public void onGameHeaderTimerExpired() {
        disablePlayBar(false);

        if (extrasView.getVisibility() == View.VISIBLE) {
            toggleExtrasBar(false);
        }

        GameConfigDTO fastGameConfigDTO = mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);

        new Handler().postDelayed(new GameFragmentTimerExpiredRefreshRunnable(this), (fastGameConfigDTO.getToleranceTime() + 1) * 1000);
    }

    /**
     * After a failed load, the play bar is dimmed and disabled and More is disabled, so nothing
     * can act on a missing game.
     */
    public void onGameLoadError() {
        disablePlayBar(true);
        btnMore.disable();
    }

    /**
     * Shows a game delivered by a load. A null game opens the retry dialog instead.
     */
    public void onGameLoaded(Game mGame) {
        if (mGame != null) {

            cleanNotifications(mGame.getId());

            // With isReloading false, the game loads and the flag becomes true. A later call with
            // the same turnsPlayed is then skipped, while one with a different count loads and
            // sets the flag back to false.
            if (!isReloading || (this.game != null && this.game.getTurnsPlayed() != mGame.getTurnsPlayed())) {
                isReloading = !isReloading;
                loadGame(mGame);
                updateInterface();

                // animates the last turn of the loaded game
                animatePlayTask = new AnimatePlayTask(animatePlayTaskCallback);
                // Animates the loaded game's last turn.
                animatePlayTask.execute(new TurnDTO[]{mGame.evaluateLastTurn()});

                // An ended game starts a rematch when the fragment was opened for one, and
                // otherwise shows the game-over layer. An ongoing game moves the turn star and
                // either offers the free validator while FREE_VALIDATOR_EXTRA is true or runs the
                // video/subscription validator check.
                if (mGame.isStatus(1)) {
                    if (rematchGame) {
                        rematchGame();
                    } else {
                        showGameOverLayer();
                    }
                }
                else if (mPreferences.getBoolean(FREE_VALIDATOR_EXTRA, true)) {
                    showValidateFirstTimeDialog();
                    animateStarTurn(
                                    mGame.isPlayersTurn() ? R.id.opponent_box : R.id.player_box,
                                    mGame.isPlayersTurn());
                } else {
                    showVideoValidate();
                    animateStarTurn(
                                    !mGame.isPlayersTurn() ? R.id.player_box : R.id.opponent_box,
                                    mGame.isPlayersTurn());
                }

                //Tournament ads
                try {
                    // Any failure while reading tournament ads is logged and does not stop the
                    // load.
                    TournamentAdsInfoList dto = mDtoPersistanceManager.getDto("com.drabenex.ads", TournamentAdsInfoList.class);
                    if (dto != null && dto.getTournamentInfo() != null) {
                        loadTournamentBanner(dto, mGame);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i("GameFragment", "Tournament Ads");
                }
            }
        }  else {
            RetryDialogFragment.newFragment(this).show(getFragmentManager(), "retry_dialog");
        }
    }

    @Override
    public boolean onNewNotification(Bundle bundle) {
        boolean handled = false;
        if (game != null && game.getOpponent() != null && bundle.containsKey("data.U")) {
            long senderId = Long.parseLong(bundle.getString("data.U"));

            if (senderId == game.getOpponent().getId()) {
                handled = true;

                if (!bundle.getString("data.TYPE").equals("NEW_MESSAGE")) {
                    requestGame();
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The chat item opens chat unless the opponent has id 0, in which case a toast is shown;
        // other items go to the superclass.
        boolean handled = false;
        if (item.getItemId() == R.id.chat) {
            if (game != null) {
                if (game.getOpponent().getId() == 0) {
                    showToast(R.string.chat_disabled);
                } else {
                    mCallbacks.goToChat(game.getOpponent(), getOpponentName());

                }
            }
            handled = true;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPause() {
        mChatManager.setChatEventCallback(null);
        mNotificationListenerBinder.removeListener(this);
        mPreferences.putString("games_to_update", "");
        isActivityActive = false;

        if (swapView.getVisibility() == View.VISIBLE) {
            closeSwapView();
            isSwapViewOpen = false;
        }

        saveRackBoardState();

        mSensorManager.unregisterListener(mSensorListener);

        mShopManager.unRegisterListener(billingListener);

        headerTimerView.removeListener();

        super.onPause();
    }

    @Override
    public void onReload() {
        // On BLACKBERRY devices the next loaded game is compared by turn count before it is
        // redrawn. While the screen is active, a refresh is scheduled after the tolerance time
        // plus one second.
        if("BLACKBERRY".equals(((IApplicationDevice) getActivity().getApplication()).getDeviceType())) {
            isReloading = true;
        }

        if (isActivityActive && needConstantRefresh()) {
            GameConfigDTO fastGameConfigDTO = mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);

            new Handler().postDelayed(new GameFragmentDelayedReloadRunnable(this), (fastGameConfigDTO.getToleranceTime() + 1) * 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mChatManager.setChatEventCallback(this);
        mChatManager.onGameResume();
        mNotificationListenerBinder.addListener(this);
        isActivityActive = true;

        String gamesToUpdate = mPreferences.getString("games_to_update", "");
        // "games_to_update" is a comma-separated id list; with "12,45" and game 45 open, the game
        // is reloaded with the loading text and the list is cleared.
        List<String> gamesToUpdateList = new ArrayList<String>(Arrays.asList(gamesToUpdate.split(",")));
        if (game != null && gamesToUpdateList.contains(Long.toString(game.getId()))) {
            requestGame(false, true);
            mPreferences.putString("games_to_update", "");
        }

        username = mCredentialsManager.getUsername();

        if (game != null && game.getOpponent() != null) {
            setChatNotifications(mChatManager.getUnreadMessagesWith(game.getOpponent().getId()));
        }

        mSensorManager.registerListener(mSensorListener,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);

        mInterstitialHelper.preloadNewInterstitial(this.getActivity());

        // Validates a move that was left on the board again.
        if (tilesOnBoard && extraValidator != null) {
            extraValidator.validate();

        }

        headerTimerView.setListener(this);

        try{
            headerTimerView.checkForceRefresh();
        }catch(NullPointerException npe){}

        mShopManager.registerListener(billingListener);

        // Refreshes the validator subscription state on every resume.
        apiHelper.getValidatorSubscriptionState(new GameFragmentResumeValidatorStateCallback(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(GAME_DTO_CONSUMED, gameDTOConsumed);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent me) {

        if (toolTipShowed) {
            removeToolTip();
        }

        float x, y;
        x = me.getRawX();
        y = me.getRawY();

        boolean result = false;

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN: // Empezo a apoyar el dedo sobre la
                // pantalla
                result = touchMotionDown((TileView) arg0, x, y);
                break;

            case MotionEvent.ACTION_MOVE: // Dragging
                result = touchMotionMove(x, y);
                break;

            case MotionEvent.ACTION_UP: // Terminó de apoyar el dedo sobre la
                // pantalla
                result = touchMotionUp((TileView) arg0, x, y);
                break;
        }

        return result;
    }

    /**
     * Counts a significant event, may prompt for a rating and reports the turn type. For a pass, a
     * swap or an ended game it schedules the after-play layer one badge duration later; other
     * types only set fireAfterPlayTask.
     */
    protected void onTurnEvent(int turnType) {
        UsageLogger.notifySignificantEvent();
        if (UsageLogger.isPromptTime()) {
            RateAppDialogFragment.newFragment(this).show(getChildFragmentManager(), "rate_app_dialog");
        }

        mApalabradosAnalyticsManager.onGameTurnChanged(turnType);
        // pass (1) and swap (6) turns, or a finished game
        if (turnType == 1 || turnType == 6 || game.isStatus(1)) {
            fireAfterPlayTask = false;
            new Handler().postDelayed(new GameFragmentShowAfterPlayLayerRunnable(this), Duration.BADGE.getValue());
        } else {
            fireAfterPlayTask = true;
        }
    }

    @Override
    public void onValidatorDontAskAgain() {
        getPreferences().putBoolean(SHOW_VALIDATE_DIALOG_ON_LOAD, false);
        // Don't ask again, don't show it again
        getPreferences().putBoolean(FREE_VALIDATOR_EXTRA, false);

        OfferBuyExtraEvent offerEvent = new OfferBuyExtraEvent();
        offerEvent.setGame(getGame().isFastGame() ? "fast" : "normal");
        offerEvent.setType("don't show");
        getAnalyticsLogger().tagEvent(offerEvent);
    }

    @Override
    public void onValidatorNegative() {
        getPreferences().putBoolean(FREE_VALIDATOR_EXTRA, false);
        tagger.tagConfirmExtraBuy("validador", "no", getGame());

        OfferBuyExtraEvent offerEvent = new OfferBuyExtraEvent();
        offerEvent.setGame(getGame().isFastGame() ? "fast" : "normal");
        offerEvent.setType("no");
        getAnalyticsLogger().tagEvent(offerEvent);
    }

    @Override
    public void onValidatorPositive() {
        boolean isFreeExtra = getPreferences().getBoolean(FREE_VALIDATOR_EXTRA, true);

        if (!getExtraValidator().isEnabled()) {
            if (isFreeExtra) {
                getExtraValidator().setEnabled(true);
                getExtraValidator().validate();
                getExtrasBar().activateValidator();
                getPreferences().putLong(ACTIVATE_VALIDATOR_FOR_GAME_ID, getGame().getId());
            } else {
                setWasBuyingExtra(Extras.VALIDATOR);
                requestValidatorExtra();
            }
        }

        tagger.tagConfirmExtraBuy("validador", "yes", getGame());
        getPreferences().putBoolean(FREE_VALIDATOR_EXTRA, false);

        OfferBuyExtraEvent offerEvent = new OfferBuyExtraEvent();
        offerEvent.setGame(getGame().isFastGame() ? "fast" : "normal");
        offerEvent.setType("yes");
        getAnalyticsLogger().tagEvent(offerEvent);

        getAnalyticsManager().onGamePuValidatorUsed();
    }

    @Override
    public void onVideoSubscriptionSuccess() {
            getExtraValidator().setEnabled(true);
            getExtraValidator().validate();
            getExtrasBar().activateValidator();

            closeExtrasBar();
    }

    @Override
    public void onVideoValidatorBuy(String rewardName, boolean byCoins) {
        if (!getExtraValidator().isEnabled()) {
            setWasBuyingExtra(Extras.VALIDATOR);
            requestValidatorExtra();
        }

        tagger.tagConfirmExtraBuy("validador", "yes", getGame());
        getPreferences().putBoolean(FREE_VALIDATOR_EXTRA, false);

        OfferBuyExtraEvent offerEvent = new OfferBuyExtraEvent();
        offerEvent.setGame(getGame().isFastGame() ? "fast" : "normal");
        offerEvent.setType("yes");
        getAnalyticsLogger().tagEvent(offerEvent);

        mApalabradosAnalyticsManager.onGameplayUseValidatorByCoins(rewardName, byCoins);
    }

    @Override
    public void onVideoValidatorDontAskAgain() {
        getPreferences().putBoolean(SHOW_VALIDATE_DIALOG_ON_LOAD, false);
        // Don't ask again, don't show it again
        getPreferences().putBoolean(FREE_VALIDATOR_EXTRA, false);
        OfferBuyExtraEvent offerEvent = new OfferBuyExtraEvent();
        offerEvent.setType("don't show");
        getAnalyticsLogger().tagEvent(offerEvent);
    }

    public void reject() {

        String message = getResources().getString(R.string.loading);

        new GameFragmentRejectGameTask(this, message).execute(this);
    }

    public void rematchGame() {
        // Asks the host to start a new game against the same opponent.
        mCallbacks.onPlay(game.getOpponent(), true);
    }

    /**
     * requestBuySkin
     *
     * @param dto is the dto of the skin we are trying to purchase, from which we get the skinCode
     */
    public void requestBuySkin(SkinDTO dto) {
        // Runs BuySkinTask for the skin with the data source, credentials and skin manager; the
        // callback receives the result.
        new BuySkinTask(dto, mApalabradosDataSource, mCredentialsManager, skinManager,
                        new GameFragmentBuySkinCallback(this)).execute(getActivity());
    }

    public void requestGame() {
        requestGame(false, true);
    }

    public void requestGame(boolean fromRack, boolean showLoading) {
        // showLoading false passes a null message; fromRack goes to LoadGameTask unchanged.
        String message = showLoading ? getResources().getString(R.string.loading) : null;

        new LoadGameTask(message, gameId, mApalabradosDataSource, mSoundPlayer, fromRack).execute(this);
    }

    public void requestStockPileExtra() {

        String message = getResources().getString(R.string.loading);

        new GameFragmentBuyStockPileExtraTask(this, message).execute(this);
    }

    public void requestValidatorExtra() {

        String message = getResources().getString(R.string.loading);
        new GameFragmentBuyValidatorExtraTask(this, message).execute(this);
    }

    public void setHeaderTimer() {
        // Only fast games show the timer. It stops when the game has ended, or when the opponent
        // has id 0 and it is their turn. Otherwise it counts down from the remaining time x 1000
        // (60 becomes 60000) and is told whether it is the player's turn.
        if (game.isFastGame()) {
            headerTimerView.setVisibility(View.VISIBLE);

            if (game.isStatus(1)) {
                headerTimerView.stopCountdown();
            } else if (game.getOpponent().getId() == 0 && !game.isPlayersTurn()) {
                headerTimerView.stopCountdown();
            } else {
                headerTimerView.initCountdown(game.getFastGameRemainingTime() * 1000,
                                game.isPlayersTurn());
            }

        } else {
            headerTimerView.setVisibility(View.GONE);
        }
    }

    public void setWasBuyingExtra(Extras extra) {
        wasBuyingExtra = extra;
    }

    public void showExtraStockPilePopup(ExtraStockPileDTO pile) {
        // Closes the tutorial and flips the extras bar, then shows the free pile dialog, reusing
        // one found by tag. Its tiles are 8/10 of tileSize, so 180 gives 144.
        removeTutorialExtras();

        toggleExtrasBar(false);
        Fragment mTileSelectorDialogFragment = getChildFragmentManager().findFragmentByTag(DialogTag.STOCKPILE.getValue());
        if (mTileSelectorDialogFragment != null) {
            if (!mTileSelectorDialogFragment.isVisible() && !mTileSelectorDialogFragment.isAdded()) {
                ExtraStockPileDialog stockPileDialog = (ExtraStockPileDialog) mTileSelectorDialogFragment;
                stockPileDialog.show(getChildFragmentManager(), DialogTag.STOCKPILE.getValue());
            }
        } else {
            ExtraStockPileDialog freePileDialog = ExtraStockPileDialog.newFragmentDialog(pile,
                            game.getLetterDistribution(), tileSize * 8 / 10);
            freePileDialog.show(getChildFragmentManager(), DialogTag.STOCKPILE.getValue());
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Opens the game over layer.
     */
    public void showGameOverLayer() {
        // Needs an attached activity. It picks the layout and sound from how the game ended, fills
        // the coin rewards, wires the dismiss and replay buttons and shows the result through
        // addLayer, which replaces any current layer.
        LayoutInflater inflater;
        View gameOverView;
        TextView tvAwardedCoins;
        FragmentActivity gameActivity = getActivity();

        if (gameActivity != null) {
            inflater = LayoutInflater.from(gameActivity);
            shareType = ShareType.GAME;
            shareFrom = SharingFrom.BUTTON;

            TurnDTO lastTurn = game.getLastTurn();

            // Turn types 2 and 7 within the first two turns use the play-again layout with a
            // reason line: expiry, or a REJECTED or RESIGNED ending worded by whose turn it is.
            // Such endings after that, and every other ending, choose the won or lost layout by
            // isPlayerWin.
            if (lastTurn.getType() == 2 || lastTurn.getType() == 7) {
                if (game.getTurnsPlayed() <= 2) {
                    gameOverView = inflater.inflate(R.layout.game_over_play_again, null);
                    mSoundPlayer.playLose();
                    if (game.hasExpired()) {
                        ((TextView) gameOverView.findViewById(R.id.sub_legend)).setText(getString(R.string.game_expired_legend));
                    } else if (game.getEndedReason() != null) {
                        if (game.getEndedReason().compareTo("REJECTED") == 0) {
                            ((TextView) gameOverView.findViewById(R.id.sub_legend)).setText(String.format(
                                    (game.isPlayersTurn() ? getString(R.string.chat_user_reject) : getString(R.string.chat_you_reject)),
                                    getCorrectOpponentUsername(game)));
                        } else if (game.getEndedReason().compareTo("RESIGNED") == 0) {
                            ((TextView) gameOverView.findViewById(R.id.sub_legend)).setText(
                                    game.isPlayersTurn() ? String.format(getString(R.string.chat_user_resign),getCorrectOpponentUsername(game)) :
                                    getString(R.string.chat_you_resign));
                        }
                    }
                } else if (game.isPlayerWin() == false) {
                    gameOverView = inflater.inflate(R.layout.game_over_lost, null);
                    mSoundPlayer.playLose();
                } else {
                    gameOverView = inflater.inflate(R.layout.game_over_won, null);
                    mSoundPlayer.playWin();
                }

            } else if (game.isPlayerWin() == false) {
                gameOverView = inflater.inflate(R.layout.game_over_lost, null);
                mSoundPlayer.playLose();
            } else {
                gameOverView = inflater.inflate(R.layout.game_over_won, null);
                mSoundPlayer.playWin();
            }

            // The rewards block shows won coins and bonus coins only when they are positive, and
            // hides the part that does not apply; with neither, the whole holder is hidden. Each
            // amount shown is tagged for analytics.
            if ((game.getPlayerBonusCoins() != null && game.getPlayerBonusCoins() > 0) || (game.getPlayerWonCoins() != null && game.getPlayerWonCoins() > 0)) {
                tvAwardedCoins = ((TextView) gameOverView.findViewById(R.id.awarded_coins));
                if (game.getPlayerWonCoins() != null && game.getPlayerWonCoins() > 0 && tvAwardedCoins != null) {
                    tagger.tagRewards("win", game.getPlayerWonCoins());
                    tvAwardedCoins.setText("" + game.getPlayerWonCoins());
                } else {
                    if (gameOverView.findViewById(R.id.awarded_coins_container) != null) {
                        gameOverView.findViewById(R.id.awarded_coins_container).setVisibility(View.GONE);
                    }
                }

                TextView txtHeader = ((TextView) gameOverView.findViewById(R.id.reward_header));
                txtHeader.bringToFront();

                LinearLayout separator = ((LinearLayout) gameOverView.findViewById(R.id.separator));

                tvAwardedCoins = ((TextView) gameOverView.findViewById(R.id.awarded_bonus_coins));
                if (game.getPlayerBonusCoins() != null && game.getPlayerBonusCoins() > 0
                                && tvAwardedCoins != null) {
                    tagger.tagRewards("bonus", game.getPlayerBonusCoins());
                    tvAwardedCoins.setText("" + game.getPlayerBonusCoins());

                    TextView bonusInfoText = ((TextView) gameOverView.findViewById(R.id.awarded_bonus_text));

                    if (bonusInfoText != null) {
                        bonusInfoText.setText(getString(R.string.bonus_txt, game.getScoreForBonus()));
                    }

                    // The separator between won and bonus coins is hidden when only the bonus
                    // applies because the player lost.
                    if (!game.isPlayerWin()) {
                        separator.setVisibility(View.GONE);
                    }
                } else {

                    if (gameOverView.findViewById(R.id.awarded_bonus_coins_container) != null) {
                        gameOverView.findViewById(R.id.awarded_bonus_coins_container).setVisibility(View.GONE);
                        separator.setVisibility(View.GONE);
                    }
                }

            } else {
                View container = gameOverView.findViewById(R.id.rewards_holder);

                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }

            gameOverView.findViewById(R.id.root).setOnClickListener(new GameFragmentGameOverRootClickListener(this));


            gameOverView.findViewById(R.id.root).setOnClickListener(new GameFragmentGameOverDismissListener(this));

            gameOverView.findViewById(R.id.btn_over_replay).setOnClickListener(new GameFragmentGameOverReplayListener(this));

            addLayer(gameOverView);
        }
    }

    public void showMiniShopPopup(String extra) {
        // With products already registered, the mini shop opens at once with this fragment as its
        // target. Otherwise the products are loaded first by a task that shows the loading text.
        if (mShopManager.getRegisteredProducts() != null) {
            MiniShopDialogFragment shopFragment = MiniShopDialogFragment.getNewFragment(extra);
            shopFragment.setTargetFragment(this, 0);
            shopFragment.show(getFragmentManager(), SHOP_DIALOG);
        } else {
            String message = getResources().getString(R.string.loading);

            new GameFragmentLoadMiniShopProductsTask(this, message, extra).execute(this);
        }
    }

    public void showToast(int stringId) {
        // Shows a short toast with the application context.
        Utils.showShortToast(getApplicationContext(), stringId);
    }

    /**
     * Tells whether an overlay is shown, like the word selector or the
     * game over layer.
     *
     * @return true if there is an overlay
     */
    public boolean showsLayer() {
        return showsOverlay;
    }

    /**
     * Consumes every touch on the swap panel, so it does not reach the board underneath.
     */
    boolean swapViewTouched(View v, MotionEvent me) {
        // con este despachamos todos los eventos en este view y sus hijos.
        return true;
    }

    /**
     * opens and closes the extra bar, animating the more button.
     */
    protected void toggleExtrasBar(boolean whenClicked) {

        // Flips the extras bar whatever whenClicked is; that value only reaches the tutorial.
        // Closing removes the tutorial, shrinks the arrow, restores the More label, tooltip and
        // play bar, and reopens the swap panel if it was open. Opening closes the swap panel,
        // shows the arrow, may show the tutorial and dims the play bar. In both directions the
        // More icon turns between 0 and 45 degrees and the bar slides by its height over 300 ms.
        TranslateAnimation translate;

        if (extrasView.getVisibility() == View.VISIBLE) {
            removeTutorialExtras();
            rackView.setVisibility(View.VISIBLE);
            rotateExtraAnimation = new RotateAnimation(45.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            translate = new TranslateAnimation(0, 0, 0, extrasView.getHeight());
            ScaleAnimation animation = new ScaleAnimation(1, 1, 1, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            extrasArrow.startAnimation(animation);
            btnMore.setText(R.string.more);
            setToolTip();
            enablePlayBar();
            if(isSwapViewOpen){
                openSwapView();
            }
        } else {
            if(isSwapViewOpen){
                closeSwapView();
            }
            rotateExtraAnimation = new RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            translate = new TranslateAnimation(0, 0, extrasView.getHeight(), 0);
            btnMore.setText(R.string.close);
            displayExtrasArrow();
            if (mPreferences.getBoolean(SHOW_EXTRAS_TUTORIAL, true)) {
                removeToolTip();
                showTutorialExtrasLayer(whenClicked);
            }

            disablePlayBar(true);
        }

        translate.setDuration(300);
        translate.setFillAfter(true);
        translate.setFillEnabled(true);

        rotateExtraAnimation.setStartOffset(0);
        rotateExtraAnimation.setDuration(300);
        rotateExtraAnimation.setFillAfter(true);
        rotateExtraAnimation.setAnimationListener(onExtrasButtonListener);

        imgMore.startAnimation(rotateExtraAnimation);

        extrasView.startAnimation(translate);
    }

    @Override
    public void updateBadge(int messageAlerts) {
        // Plays the message sound and shows the new unread count on the chat icon.
        mSoundPlayer.playMessageReceived();
        setChatNotifications(messageAlerts);
    }

    public void updateInterface() {
        // Sets the scores, the remaining-tiles plural text and every play-bar button from the
        // game. On the player's turn Play or Pass shows depending on tilesOnBoard; Share shows on
        // the opponent's turn; Recall replaces Shuffle while tiles are placed; Swap or Poke shows
        // by whose turn it is. When isStatus(1) holds those choices are overridden, and an
        // opponent with id 0 disables the social buttons and hides Resign. Without a game nothing
        // changes.
        if (game != null) {
            txtPlayerPoints.setText(String.valueOf(game.getUserPoints()));
            txtOpponentPoints.setText(String.valueOf(game.getOpponentPoints()));

            txtRemainingTiles.setText(getResources().getQuantityString(
                            R.plurals.tiles_remaining,
                            game.getRemainingTiles(),
                            game.getRemainingTiles()));

            btnMore.enable();
            btnShuffle.enable();
            btnRecall.enable();

            btnPlay.enabled(game.isPlayersTurn());
            btnShare.enabled(!game.isPlayersTurn());
            btnPass.enabled(game.isPlayersTurn());
            btnSwap.enabled(game.isPlayersTurn());

            if (tilesOnBoard) {
                btnShare.setVisibility(game.isPlayersTurn() ? View.GONE : View.VISIBLE);
                btnPlay.setVisibility(game.isPlayersTurn() ? View.VISIBLE : View.GONE);
                btnPass.setVisibility(View.GONE);
            } else {
                btnShare.setVisibility(game.isPlayersTurn() ? View.GONE : View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnPass.setVisibility(game.isPlayersTurn() ? View.VISIBLE : View.GONE);
            }
            btnRecall.setVisibility(tilesOnBoard ? View.VISIBLE : View.GONE);
            btnShuffle.setVisibility(tilesOnBoard ? View.GONE : View.VISIBLE);
            // -----------------------------------------------------------------------------
            if (game.isPlayersTurn()) {
                btnSwap.setVisibility(View.VISIBLE);
                btnPoke.setVisibility(View.GONE);
            } else {
                btnPoke.setVisibility(View.VISIBLE);
                btnSwap.setVisibility(View.GONE);
            }

            btnPoke.enabled(game.canNudge());
            btnMore.enabled(!game.isStatus(1));
            btnResign.enabled(!game.isStatus(1));
            btnRematch.setVisibility(game.isStatus(1) ? View.VISIBLE : View.GONE);

            // In an ended game only Rematch stays usable, and only when the opponent's id is not
            // -1; Swap stays visible but disabled.
            if (game.isStatus(1)) {
                btnPlay.disable();
                btnPass.disable();
                btnShare.disable();
                btnShuffle.disable();
                if (game.getOpponent() != null && game.getOpponent().getId() != -1) {
                    btnRematch.enable();
                }
                btnSwap.disable();
                btnReject.disable();
                btnSwap.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnPass.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                btnPoke.setVisibility(View.GONE);
            }

            // Before any turn has been played, Share stays disabled on the opponent's turn.
            if (!game.isPlayersTurn() && game.getTurnsPlayed() == 0) {
                btnShare.disable();
            }

            if (statusView != null) {
                statusView.setGameStatusText(game);
            }

            if (game.getOpponent() != null && game.getOpponent().getId() == 0) {
                btnPoke.disable();
                btnShare.disable();
                btnRematch.disable();
                btnResign.disable();
                btnResign.setInvisible();
                btnReject.disable();
            }
            setToolTip();

        }
    }

    public void validateWordsTask(Word[] words, String language) {
        // Runs the check of the played words for the game language in
        // GameFragmentValidatePlayedWordsTask, with the loading text.
        MultiValueMap<String, Word> wordMap = new LinkedMultiValueMap<String, Word>();

        for (Word word : words) {
            wordMap.add(word.getWord(), word);
        }

        String message = getString(R.string.loading);

        new GameFragmentValidatePlayedWordsTask(this, message, this, language, words).execute(this);
    }

    boolean wildcardSelectorViewTouched(View v, MotionEvent me) {
        // con este despachamos todos los eventos en este view y sus hijos.
        return true;
    }

    /**
     * Table from Extras ordinals to case numbers 1 to 4 (WORD_DEFINITION, VALIDATOR, STOCK_PILE,
     * SKIN). A constant missing at run time throws NoSuchFieldError, which is caught and leaves
     * that entry 0.
     */
    static class Closure57 {
    	static final int[] $SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras = new int[Extras.values().length];

    	static {
    		try {
    			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.WORD_DEFINITION.ordinal()] = 1;
    		} catch (NoSuchFieldError e) {}
    		try {
    			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.VALIDATOR.ordinal()] = 2;
    		} catch (NoSuchFieldError e) {}
    		try {
    			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.STOCK_PILE.ordinal()] = 3;
    		} catch (NoSuchFieldError e) {}
    		try {
    			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.SKIN.ordinal()] = 4;
    		} catch (NoSuchFieldError e) {}
    	}
    }

    /**
     * Wraps the confirmation step in an AsyncTask whose background step does nothing. Before it,
     * the board zooms fully out and the red points badge is re-added at its stored position if
     * detached. After it, processingPlayOrder is cleared and the before-play layer opens.
     */
    static class ShowBeforePlayTask extends AsyncTask<Void, Void, Void> {

    	final GameFragment gameFragment;

    	ShowBeforePlayTask(GameFragment gameFragment) {
    		super();
    		this.gameFragment = gameFragment;
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		gameFragment.processingPlayOrder = false;
    		gameFragment.showBeforePlayDialog();
    	}

    	@Override
    	protected void onPreExecute() {
    		gameFragment.flexView.fullZoomOut();
    		if (gameFragment.beingPlayedRedBadge != null && gameFragment.beingPlayedRedBadge.getParent() == null) {
    			gameFragment.badgeView.addView(gameFragment.beingPlayedRedBadge, gameFragment.beingPlayedLayoutParams);
    		}
    	}
    }
}
