/*
 * Runs the main dashboard as a tabbed fragment activity and receives the callbacks of the menu,
 * friends list, new-game, reject, skin and debug fragments it hosts. Static factory methods build
 * launch intents whose extras carry a notification type, ids and flags. redirectFromIntent reads
 * those extras on create and on each new intent to open a chat, game or profile.
 * redirectFromIntentFromGame finishes new-game redirects once the game list loads, because that
 * needs the matching GameDTO. Listeners are attached in onStart and onResume and detached in
 * onStop and onPause, while waitingForOpponent and mIndexTabStart carry pending UI work into the
 * next onResume.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.UsageLogger;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.dialog.SkinBuyedDialogFragment;
import com.drabenex.apalabrados.dialog.SkinsDialogFragment;
import com.drabenex.apalabrados.dialog.TooltipDialogFragment;
import com.drabenex.apalabrados.model.ExtraStockPile;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.notification.NotificationData;
import com.drabenex.apalabrados.notification.NotificationTypeFactory;
import com.drabenex.apalabrados.notification.type.BaseGameEndedNotificationType;
import com.drabenex.apalabrados.notification.type.BaseGameNotificationType;
import com.drabenex.apalabrados.notification.type.NewAppNotificationType;
import com.drabenex.apalabrados.notification.type.NewFastGameNotificationType;
import com.drabenex.apalabrados.notification.type.NewGameNotificationType;
import com.drabenex.apalabrados.notification.type.NewMessageNotificationType;
import com.drabenex.apalabrados.notification.type.NudgeNotificationType;
import com.drabenex.apalabrados.notification.type.UserInviteNotificationType;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.DashboardFragment;
import com.drabenex.apalabrados.ui.GameActivity;
import com.drabenex.apalabrados.ui.HelpActivity;
import com.drabenex.apalabrados.ui.MenuFragment;
import com.drabenex.apalabrados.ui.MiniNewGameFragment;
import com.drabenex.apalabrados.ui.NewGameActivity;
import com.drabenex.apalabrados.ui.ProfileActivity;
import com.drabenex.apalabrados.ui.SettingsActivity;
import com.drabenex.apalabrados.ui.ShopActivity;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.apalabrados.views.GameOptionViewHelper;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.GameLanguagesManager;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.gamescommon.analyticsevent.NotificationClickEvent;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.ui.DebugFragment;
import com.drabenex.gamescommon.login.ui.LoginActivity;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.utils.DateUtils;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the callback interfaces of the fragments and dialogs it shows, so each user action
 * there lands in one of the methods below. Those methods mostly start another activity, show a
 * dialog or hand the work to a manager or task.
 */
public class DashboardTabsActivity extends BaseFragmentActivity implements
        SkinsDialogFragment.Callback,
        DashboardFragment.Callback,
        MenuFragment.Callbacks,
        MiniNewGameFragment.Callbacks,
        RejectDialogFragment.Callbacks,
        FriendsListFragment.Callbacks,
        FriendsPanelDataManager.FriendsPanelDataListener,
        INotificationListener,
        AcceptDialogFragment.IDialogOnAcceptListener,
        DebugFragment.Callbacks {

    /**
     * True from onStart until onStop; notificationEvent reads it to tag a notification click as
     * foreground or background.
     */
    private boolean onForeground;

    /**
     * Set when the new-game screen returns without a usable game. onResume then shows the
     * awaiting-opponent dialog once and clears the flag, so the dialog appears after the activity
     * is back in the foreground rather than inside onActivityResult.
     */
    private boolean waitingForOpponent;

    protected FacebookManager mFacebookManager;

    protected CredentialsManager mCredentialsManager;

    protected NotificationBadgeManager mNotificationBadgeManager;

    protected LoginDataSource mLoginDataSource;

    /**
     * Written by goToLogin to reset the validator game id and re-enable the tutorial and
     * validate-dialog flags before a fresh login.
     */
    protected DrabenexGamesPreferences mPreferences;

    protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    protected NotificationDataSource mNotificationDataSource;

    protected SoundPlayer mSoundPlayer;

    protected ShopManager mShopManager;

    protected ApalabradosDataSource mApalabradosDataSource;

    protected DtoPersistanceManager mDtoPersistanceManager;

    protected CommonDataSource mCommonDataSource;

    protected AnalyticsLogger mAnalyticsLogger;

    protected FriendsManager mFriendsManager;

    /**
     * Gets this activity as listener and registered activity between onStart and onStop; goToLogin
     * wipes its data with cleanAll.
     */
    protected FriendsPanelDataManager mFriendsPanelDataManager;

    /**
     * This activity is added as INotificationListener in onResume and removed in onPause, so
     * onNewNotification is tied to the resumed period.
     */
    protected NotificationListenerBinder mNotificationListenerBinder;

    /**
     * onNewGame does nothing while this reports null available languages.
     */
    protected GameLanguagesManager mGameLanguagesManager;

    protected ChatManager mChatManager;

    /**
     * Remembers whether the skin tooltip was shown; onDismiss reads and updates it.
     */
    protected SkinManager skinManager;

    protected FacebookActions mFacebookActions;
    /**
     * Tab to select on the next onResume, with -1 meaning none. redirectFromIntent sets it to 1
     * for a chat-list launch. onResume applies it only if the tabs fragment is current and then
     * resets it to -1, so the switch happens once.
     */
    private int mIndexTabStart = -1;

    public DashboardTabsActivity() {
        onForeground = false;
        waitingForOpponent = false;
    }

    /**
     * Plain dashboard intent with FLAG_ACTIVITY_CLEAR_TOP. Activities above an existing dashboard
     * are finished, and that instance receives the intent in onNewIntent. The game, user-id and
     * type keys are removed so redirectFromIntent finds no notification to route.
     */
    public static Intent getIntent(Context context) {
        Intent intent = DashboardTabsActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
        intent.removeExtra("data.GID");
        intent.removeExtra("data.NID");
        intent.removeExtra("data.TYPE");
        return intent;
    }

    /**
     * Game notification intent. The type string is what NotificationTypeFactory.create receives
     * via the extras in redirectFromIntent. The id is stored as a string, so 42L becomes "42", and
     * gameId must be non-null because toString is called on it.
     */
    public static Intent getNotificationGameIntent(Context context, String notificationType, Long gameId) {
        Intent intent = DashboardTabsActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
        intent.putExtra("data.TYPE", notificationType);
        intent.putExtra("data.GID", gameId.toString());
        return intent;
    }

    /**
     * The friend id is added only when it is not -1, so passing -1 yields an intent with just the
     * type; fbFriendId must be non-null for the unboxing comparison.
     */
    public static Intent getNotificationProfileIntent(Context context, String notificationType, Long fbFriendId) {
        Intent intent = DashboardTabsActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
        intent.putExtra("data.TYPE", notificationType);
        if (fbFriendId != -1)
            intent.putExtra("data.NID", fbFriendId.toString());
        return intent;
    }

    /**
     * Only the presence of go_to_login matters. redirectFromIntent and onResume test containsKey,
     * never the value 0.
     */
    public static Intent getGoToLoginIntent(Context context) {
        return getIntent(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("go_to_login", 0);
    }

    /**
     * Adds the accept choice as the string "true" or "false" on top of the game notification
     * extras; both redirect methods read it back through the parsed notification type.
     */
    public static Intent getNotificationNewGameIntent(Context context, String notificationType, Long gameId, boolean acceptNewGame) {
        Intent notificationIntent = getNotificationGameIntent(context, notificationType, gameId);
        notificationIntent.putExtra("data.ACNG", String.valueOf(acceptNewGame));
        return notificationIntent;
    }

    /**
     * Game id, user id and opponent name are stored as strings, and the rematch key is always
     * "true".
     */
    public static Intent getNotificationRematchGameIntent(Context context, String notificationType, Long gameId, Long userId, String opponentUsername) {
        Intent intent = DashboardTabsActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
        intent.putExtra("data.TYPE", notificationType);
        intent.putExtra("data.GID", gameId.toString());
        intent.putExtra("data.U", userId.toString());
        intent.putExtra("data.OPP", opponentUsername);
        intent.putExtra("data.RG", String.valueOf(true));
        return intent;
    }

    /**
     * Same keys as the rematch intent plus the boolean go_to_chat.
     */
    public static Intent getNotificationChatIntent(Context context, String notificationType, Long gameId, Long userId, String opponentName) {
        Intent intent = DashboardTabsActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
        intent.putExtra("data.TYPE", notificationType);
        intent.putExtra("data.GID", gameId.toString());
        intent.putExtra("data.U", userId.toString());
        intent.putExtra("data.OPP", opponentName);
        intent.putExtra("data.RG", String.valueOf(true));
        intent.putExtra("go_to_chat", true);

        return intent;
    }

    /**
     * Routes a launch or new intent by its extras. A recognised notification is logged and then
     * routed: a message opens chat, a game-ended type opens the game with its reject and rematch
     * flags, and a new-app type opens that user's profile. New-game and fast-game types open the
     * game here only when accepted; otherwise redirectFromIntentFromGame handles them after the
     * list loads. With no notification type, go_to_login sends a signed-out user to login. Share
     * intents go to chat, and the intent is finally stored with setIntent.
     */
    private void redirectFromIntent(Intent intent) {
        if (intent.getExtras() != null) {
            String action = intent.getAction();
            BaseNotificationType notificationType = NotificationTypeFactory.create(this, intent.getExtras());
            if (notificationType != null) {
                // Logs the raw type string from the extras, not the parsed class.
                notificationEvent(intent.getExtras().getString("data.TYPE"));
                if (notificationType instanceof NewMessageNotificationType) {
                    openChat(((NewMessageNotificationType) notificationType).getUserId(), ((NewMessageNotificationType) notificationType).getOpponentName());
                } else if (notificationType instanceof BaseGameEndedNotificationType) {
                    boolean rematchGame = ((BaseGameEndedNotificationType) notificationType).isRematchGame();
                    startActivity(GameActivity.getIntent(this, ((BaseGameNotificationType) notificationType).getGameId(), intent.getExtras().containsKey("showReject"), rematchGame));
                } else if (notificationType instanceof NewAppNotificationType) {
                    startActivity(ProfileActivity.getIntent(this, ((NewAppNotificationType) notificationType).getNewUserId(), ProfileEventFrom.DASHBOARD.toString()));
                }
                // A separate if, not part of the chain above, so new-game types are checked
                // whether or not an earlier branch ran.
                if (notificationType instanceof NewFastGameNotificationType || notificationType instanceof NewGameNotificationType) {
                    long gameId = ((BaseGameNotificationType) notificationType).getGameId();
                    boolean acceptNewGame = notificationType instanceof NewFastGameNotificationType ? ((NewFastGameNotificationType) notificationType).isAcceptNewGame() : ((NewGameNotificationType) notificationType).isAcceptNewGame();
                    if (acceptNewGame) {
                        startActivity(GameActivity.getIntent(this, gameId, intent.getExtras().containsKey("showReject")));
                        // The type key is removed from the intent that setIntent stores below, so
                        // later reads of getIntent() no longer carry it after the accepted game
                        // has been opened here.
                        intent.removeExtra("data.TYPE");
                    }
                }

            } else {
                if (intent.getExtras().containsKey("go_to_login")) {
                    // A signed-in user keeps the dashboard even with go_to_login present.
                    if (!mCredentialsManager.isUserSignedIn())
                        goToLogin(intent);
                }
            }
            if (intent.hasExtra("go_to_chat_list")) {
                // The notification id defaults to 0 when the extra is missing, and that value is
                // still passed to cleanNotification; tab index 1 is applied in onResume.
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                mIndexTabStart = 1;
                cleanNotification(notificationId);
            }

            // Share intents with an image or video MIME type, for example "image/png" or
            // "video/mp4", are handed to the chat manager to start a conversation.
            if (Intent.ACTION_SEND.equals(action) &&
                    (intent.getType().startsWith("image/") || intent.getType().startsWith("video/"))) {
                mChatManager.goToCreateConversation(this, intent);
            }
            // Makes this intent, with any extras removed above, the one that onResume, onNewIntent
            // and onLoadedGameList read through getIntent().
            setIntent(intent);
        }
    }

    /**
     * Second stage for new-game notifications, run when the dashboard's game list arrives. It
     * looks up the notified game by id in that list and either opens it when accepted or shows the
     * reject dialog. If the game is not in the list it returns at once and leaves the type extra
     * in place, so a later list load can try again.
     */
    private void redirectFromIntentFromGame(Intent intent, GenericGameListDTO gameList) {
        if (intent.getExtras() != null) {
            BaseNotificationType notificationType = NotificationTypeFactory.create(this, intent.getExtras());
            if (notificationType != null) {
                if (notificationType instanceof NewFastGameNotificationType || notificationType instanceof NewGameNotificationType) {
                    long gameId = ((BaseGameNotificationType) notificationType).getGameId();
                    GameDTO game = getGameRedirect(gameList, gameId);
                    if (game == null) {
                        return;
                    }
                    boolean acceptNewGame = notificationType instanceof NewFastGameNotificationType ? ((NewFastGameNotificationType) notificationType).isAcceptNewGame() : ((NewGameNotificationType) notificationType).isAcceptNewGame();
                    if (acceptNewGame)
                        startActivity(GameActivity.getIntent(this, game, intent.getExtras().containsKey("showReject")));
                    else {
                        showRejectDialog(game);
                    }
                }

                // Uses getIntent() rather than the parameter; they are the same object when called
                // from onLoadedGameList. The removal runs for any recognised type, so the redirect
                // happens once.
                getIntent().removeExtra("data.TYPE");
            }
        }
    }


    /**
     * Builds a click event with the device language, for example "es" for a Spanish locale. The
     * status comes from onForeground, and the event is only tagged when the logger is non-null.
     */
    private void notificationEvent(String notificationType) {
        NotificationClickEvent event = new NotificationClickEvent();
        event.setType(notificationType);
        event.setLanguage(java.util.Locale.getDefault().getLanguage());
        if (onForeground) {
            event.setStatus("foreground");
        } else {
            event.setStatus("background");
        }
        if (mAnalyticsLogger != null) {
            mAnalyticsLogger.tagEvent(event);
        }
    }

    /**
     * Resets local state before login. It clears cached extra stock, zeroes the validator game id
     * and re-enables the three game tutorial and dialog flags. It logs out the server session only
     * if signed in, then logs out chat, wipes friends panel data and drops the cached profile DTO.
     * The login result returns to onActivityResult under request code 29.
     */
    private void goToLogin(Intent intent) {
        ExtraStockPile.removeAllCache(this);
        mPreferences.putLong(GameFragment.ACTIVATE_VALIDATOR_FOR_GAME_ID, 0);
        mPreferences.putBoolean(GameFragment.SHOW_EXTRAS_TUTORIAL, true);
        mPreferences.putBoolean(GameFragment.SHOW_TRY_EXTRAS_TUTORIAL, true);
        mPreferences.putBoolean(GameFragment.SHOW_VALIDATE_DIALOG_ON_LOAD, true);
        if (mCredentialsManager.isUserSignedIn()) {
            mLoginDataSource.logout(this);
        }
        mChatManager.logOut();
        mFriendsPanelDataManager.cleanAll();
        mDtoPersistanceManager.removeDto("profile_key");

        // Keeps the go_to_login extra as the current intent, so onResume, which runs while login
        // is pending, does not start a second login through the application.
        setIntent(intent);
        startActivityForResult(LoginActivity.getIntent(this), 29);
    }


    @Override
    protected void configureActionBar(ActionBar actionBar) {
        // The up arrow is turned into a back press in onOptionsItemSelected, so it shows the same
        // exit confirmation.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected Fragment getInitialContent() {
        // forceDashboardRefresh and the tab selection in onResume act only while this fragment is
        // the current one.
        return DashboardTabsFragment.getNewFragment();
    }

    /**
     * Sends a REJECT turn carrying the game's turn count. The 0 reaches tagUserEndedTask through
     * postNewTurn. The rejection analytics call runs right away, before the posting task
     * completes.
     */
    @Override
    public void fireRejectGame(GameDTO game) {
        PlayTurnDTO rejectTurn = new PlayTurnDTO();
        rejectTurn.setType("REJECT");
        rejectTurn.setTurnsPlayed(game.getTurnsPlayed());
        postNewTurn(rejectTurn, game.getId(), 0, game.getCreated(), game.getType());
        mApalabradosAnalyticsManager.onGameRejected(game.getLanguage());
    }

    @Override
    public void onShopClicked() {
        mApalabradosAnalyticsManager.onNavigationViewShopFromStore();
        startActivity(ShopActivity.getIntent(this)
                .putExtra(MarketEvent.FROM_ATTR, MarketEvent.FROM_DASHBOARD)
                .putExtra(MarketEvent.SHOP_ATTR, MarketEvent.SHOP_MARKET));
    }

    @Override
    public void onProfileClicked() {
        // Builds a UserDTO for the signed-in user from stored credentials: id, username and the
        // Facebook id, name and visibility fields. It then opens the profile with it.
        long myUserId = mCredentialsManager.getUserId();
        UserDTO me = new UserDTO(myUserId);
        me.setFb_show_picture(mCredentialsManager.getFbShowPicture());
        me.setFb_show_name(mCredentialsManager.getFbShowName());
        me.setFacebook_name(mCredentialsManager.getFacebookName());
        me.setUsername(mCredentialsManager.getUsername());
        me.setFacebook_id(mCredentialsManager.getFacebookId());
        startActivity(ProfileActivity.getIntent(this, me, ProfileEventFrom.DASHBOARD.toString()));
    }

    @Override
    public void onSettingsClicked() {
        startActivity(SettingsActivity.getIntent(this));
    }

    @Override
    public void onHelpClicked() {
        startActivity(HelpActivity.getIntent(this));
    }

    @Override
    public void onNewGame(int previousGames) {
        // Skipped entirely while the languages list is null. Otherwise a new ArrayList copy of the
        // languages goes to the new-game screen under request code 56, and the click is logged
        // with previousGames as the amount.
        if (mGameLanguagesManager.getAvailableLanguages() != null) {
            mSoundPlayer.playButtonClick();
            startActivityForResult(NewGameActivity.getIntent(this, new ArrayList<>(mGameLanguagesManager.getAvailableLanguages())), 56);
            DashboardActionEvent event = new DashboardActionEvent(DashboardActionEvent.NEW_GAME_CLICK);
            event.setFrom(DashboardActionEvent.DASHBOARD);
            event.setAmount(previousGames);
            mAnalyticsLogger.tagEvent(event);
        }
    }

    /**
     * Request 29 is the login started in goToLogin: success rebuilds the fragment content and
     * returns, and any other result finishes the dashboard. Request 56 with RESULT_OK is the
     * new-game screen, and its "game" extra decides between opening the game and deferring the
     * waiting dialog. Every other result is forwarded to the shop and Facebook managers.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 29) {
            if (resultCode == RESULT_OK) {
                initFragmentContent();
                return;
            } else {
                finish();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 56) {
            Bundle extras = data.getExtras();
            GameDTO game = (GameDTO) extras.getSerializable("game");
            // A missing game maps to -1, which takes the waiting branch; any id of 0 or more opens
            // the game directly.
            long gameId = game == null ? -1 : game.getId();
            if (gameId >= 0) {
                startActivity(GameActivity.getIntent(this, game, extras.containsKey("showReject")));
            } else {
                waitingForOpponent = true;
            }
        } else {
            mShopManager.onActivityResult(requestCode, resultCode, data);
            mFacebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives intents delivered to this existing instance, for example through
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        redirectFromIntent(intent);
        // Strips the type key from the intent that redirectFromIntent has just stored, so its
        // notification is handled once here.
        getIntent().removeExtra("data.TYPE");
    }

    /**
     * Steps run in order. A current fragment implementing BackPressedCallbacks may consume the
     * press. Otherwise the mini new-game fragment pops normally, open game options are hidden, the
     * debug fragment pops, and any other screen gets an exit confirmation tagged with dialog_key 1
     * that onAccept checks.
     */
    @Override
    public void onBackPressed() {

        final Fragment currentFragment = getCurrentFragment();
        if (!(currentFragment instanceof BackPressedCallbacks) || !((BackPressedCallbacks) currentFragment).onBackPressedCallback()) {
            if (currentFragment instanceof MiniNewGameFragment) {
                super.onBackPressed();
            } else if (GameOptionViewHelper.isShowingGameOptions()) {
                GameOptionViewHelper.hideOptions();
            } else {
                if (currentFragment instanceof DebugFragment) {
                    super.onBackPressed();
                } else {
                    Bundle extras = new Bundle();
                    extras.putInt("dialog_key", 1);
                    AcceptCancelDialogFragment.newFragment(
                            getResources().getString(R.string.confirm_exit_app),
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no),
                            extras)
                            .show(getSupportFragmentManager(), "exit_dialog_tag");
                }
            }
        }
    }

    @Override
    public void onProfileSelected(UserDTO user) {
        startActivity(ProfileActivity.getIntent(this, user, ProfileEventFrom.DASHBOARD.toString()));
    }

    /**
     * A friend with a server id opens the profile directly. One known only by Facebook id is
     * looked up first and the callback object continues from there. With neither, nothing happens.
     */
    @Override
    public void onFriendSelected(UserDTO friend) {
        if (friend.getId() != null) {
            ProfileEventFrom profileFrom = ProfileEventFrom.FRIENDS_LIST;
            startActivity(ProfileActivity.getIntent(this, friend, profileFrom.toString()));
        } else if (!TextUtils.isEmpty(friend.getFacebook_id())) {
            mFriendsManager.getUserFromFacebook(this, friend.getFacebook_id(), new DashboardTabsActivityFacebookProfileSearchCallback(this));
        }
    }

    @Override
    public void onPlay(UserDTO opponent) {
        final String tag = "fragment_mini_new_game";
        // The tag check stops a second tap from stacking another mini new-game fragment. Both
        // onPlay overloads share this tag, which onCloseMiniNewGameFragment uses to find and
        // remove it.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            MiniNewGameFragment fragment = MiniNewGameFragment.newFragment(opponent);
            addFragment(fragment, tag, true);
        }
    }

    @Override
    public void onPlay(UserDTO opponent, boolean isFrequent) {
        final String tag = "fragment_mini_new_game";
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            MiniNewGameFragment fragment = MiniNewGameFragment.newFragment(opponent, isFrequent);
            addFragment(fragment, tag, true);
        }
    }

    @Override
    public void onChat(UserDTO chatUser) {
        // Same split as onFriendSelected: a server id opens chat at once, and a Facebook-only user
        // is resolved first by the chat search callback.
        if (chatUser.getId() != null) {
            mChatManager.goChatWith(chatUser, this, ChatEventFrom.FRIEND_LIST);
        } else if (!TextUtils.isEmpty(chatUser.getFacebook_id())) {
            mFriendsManager.getUserFromFacebook(this, chatUser.getFacebook_id(), new DashboardTabsActivityFacebookChatSearchCallback(this));
        }
    }

    @Override
    public void onSelectgame(GameDTO game) {
        final String tag = "reject_dialog";
        // The dialog receives this activity as its RejectDialogFragment.Callbacks.
        RejectDialogFragment rejectDialog = RejectDialogFragment.newFragment(this, game);
        rejectDialog.show(getSupportFragmentManager(), tag);
    }


    @Override
    public void refreshCoins() {
        // Coin changes are shown by reloading the whole dashboard fragment.
        forceDashboardRefresh();
    }

    @Override
    public void onRejectGame(GameDTO game) {
        fireRejectGame(game);
    }

    public void forceDashboardRefresh() {
        // The refresh reaches the dashboard only when the tabs fragment is current; otherwise it
        // is dropped.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof DashboardTabsFragment) {
            ((DashboardTabsFragment) currentFragment).updateDashboardFragment();
        }
    }

    /**
     * A linear search by id. It returns null for a null list or when no game matches, and that
     * null makes redirectFromIntentFromGame stop without removing the type extra.
     */
    private GameDTO getGameRedirect(GenericGameListDTO games, long gameId) {

        if (games != null) {
            for (final GameDTO game : games.getList()) {
                if (game.getId() == gameId) {
                    return game;
                }
            }
        }

        return null;
    }

    public void showRejectDialog(GameDTO game) {
        onSelectgame(game);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Usage logging and media are initialised before the first redirect; later intents to this
        // instance go through onNewIntent instead.
        UsageLogger.initialize(this);
        Media.initialize(this);
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
        mApalabradosDataSource.checkAds();
        // Routes the launch intent; new-game notifications still wait for onLoadedGameList.
        redirectFromIntent(getIntent());
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
        // Paired with addListener in onResume.
        mNotificationListenerBinder.removeListener(this);
        super.onPause();
    }

    /**
     * Returns true when the notification is handled here. Invites and new-app joins show dialogs,
     * and nudges and new messages return false. Everything else refreshes the dashboard, including
     * a null type from the factory, which fails both instanceof tests and also returns true.
     */
    @Override
    public boolean onNewNotification(Bundle extras) {
        BaseNotificationType notificationType = NotificationTypeFactory.create(this, extras);
        if (notificationType instanceof UserInviteNotificationType) {
            UserInviteNotificationType userInviteNotification = (UserInviteNotificationType) notificationType;
            showInvitationDialog(userInviteNotification.getInvitationUsername(), userInviteNotification.getInvitationAppName(), userInviteNotification.getInvitationAppLink());
        } else if (notificationType instanceof NewAppNotificationType) {
            showNewAppUserDialog(((NewAppNotificationType) notificationType).getNewUsername());
        } else if (!(notificationType instanceof NudgeNotificationType || notificationType instanceof NewMessageNotificationType)) {
            forceDashboardRefresh();
        } else {
            return false;
        }
        return true;
    }

    private void showInvitationDialog(String senderUsername, String appName, String appLink) {
        final String tag = "invitation_dialog";
        InvitationUserDialogFragment invitationDialog = InvitationUserDialogFragment.newFragment(this, appLink, senderUsername, appName);
        invitationDialog.show(getSupportFragmentManager(), tag);
    }

    private void showNewAppUserDialog(String newUsername) {
        final String tag = "new_app_user_dialog";
        AcceptDialogFragment acceptDialog = AcceptDialogFragment.newFragment(
                getResources().getString(R.string.notification_user_joined, newUsername),
                getResources().getString(R.string.accept));
        acceptDialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Order matters here. The listener is registered, a deferred waiting dialog is shown and a
     * pending tab is applied before the sign-in check. Signed-in users re-register for push and
     * have the user check run. A signed-out user without go_to_login is sent to login through the
     * application, and the early return skips notification cleanup and chat resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNotificationListenerBinder.addListener(this);
        if (waitingForOpponent) {
            showDialogWaitingForOpponent();
            waitingForOpponent = false;
        }
        if (getCurrentFragment() instanceof DashboardTabsFragment && mIndexTabStart > -1) {
            ((DashboardTabsFragment) getCurrentFragment()).selectTab(mIndexTabStart);
            mIndexTabStart = -1;
        }
        if (mCredentialsManager.isUserSignedIn()) {
            mLoginDataSource.registerForNotifications();
            checkUpdateUser();
        } else {
            // A go_to_login extra means goToLogin already started LoginActivity, so no second
            // login is launched.
            if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("go_to_login")) {
                ((DrabenexGamesApplication) getApplication()).goToLogin(DashboardTabsActivity.this);
                return;
            }
        }
        // Clears stored game, user and tournament notifications every time the dashboard is shown
        // to a signed-in user or one already at login.
        cleanNotifications();
        mChatManager.onGameResume();
        // Keeps the soft keyboard hidden whenever the dashboard comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onLoadedGameList(GenericGameListDTO genericGameListDTO) {
        // Completes new-game notification redirects using the freshly loaded list and the current
        // intent.
        redirectFromIntentFromGame(getIntent(), genericGameListDTO);
    }

    @Override
    public void onAccept(Bundle dialogFragmentExtras) {
        // Only the exit confirmation from onBackPressed sets dialog_key 1. Accepting it calls
        // super.onBackPressed to skip this class's override, so the dialog does not appear again.
        if (dialogFragmentExtras != null && dialogFragmentExtras.containsKey("dialog_key")) {
            if (dialogFragmentExtras.getInt("dialog_key") == 1) {
                super.onBackPressed();
            }
        }
    }

    private void showDialogWaitingForOpponent() {
        final String tag = "awaiting_oponent_dialog";
        AcceptDialogFragment acceptDialog = AcceptDialogFragment.newFragment(
                getResources().getString(R.string.toast_awaiting_opponent),
                getResources().getString(R.string.accept));
        acceptDialog.show(getSupportFragmentManager(), tag);
    }

    private void cleanNotifications() {
        cleanNotification(NotificationData.NotificationId.GAME.getId());
        cleanNotification(NotificationData.NotificationId.USER.getId());
        cleanNotification(NotificationData.NotificationId.TOURNAMENT.getId());
    }

    private void cleanNotification(int notificationId) {
        mNotificationDataSource.removeNotificationsFor(notificationId);
    }

    @Override
    protected void onStart() {
        // Registration happens before super.onStart, and onStop undoes each registration in the
        // same order.
        mShopManager.registerActivity(this);
        mAnalyticsLogger.onStart(this);
        onForeground = true;
        mFriendsPanelDataManager.addListener(this);
        mFriendsPanelDataManager.registerActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        mShopManager.unRegisterActivity(this);
        mAnalyticsLogger.onStop(this);
        onForeground = false;
        mFriendsPanelDataManager.removeListener(this);
        mFriendsPanelDataManager.unregisterActivity(this);
        super.onStop();
    }

    @Override
    public void onStartGame(GameDTO game) {
        startActivity(GameActivity.getIntent(this, game, false));
    }

    public void postNewTurn(PlayTurnDTO playTurnDTO, long gameId, int reason, String created, String type) {
        // Posting runs in a task that gets this activity. reason, created and type travel with it
        // for the ended-game analytics.
        new DashboardTabsActivityPostNewTurnTask(this, gameId, playTurnDTO, reason, created, type).execute(this);
    }

    // reason: 0 = rejected, 1 = resigned
    final void tagUserEndedTask(long gameId, int reason, int turnsPlayed, String created, String type) {
        // The event id depends on type: "FAST" gets the fast variant and any other type the
        // standard one. A reason other than 0 or 1 leaves the reason unset. Elapsed time is parsed
        // from the created string with Locale.US, so the parse does not depend on the device
        // locale.
        UserEndedGameEvent userEndedGameEvent;
        if (type.equals("FAST")) {
            userEndedGameEvent = new UserEndedGameEvent(UserEndedGameEvent.EVENT_ID_FAST);
        } else {
            userEndedGameEvent = new UserEndedGameEvent(UserEndedGameEvent.EVENT_ID);
        }
        if (reason == 0) {
            userEndedGameEvent.setReason(UserEndedGameEvent.REASON_REJECTED);
        } else if (reason == 1) {
            userEndedGameEvent.setReason(UserEndedGameEvent.REASON_RESIGNED);
        }
        userEndedGameEvent.setTurnsPlayed(turnsPlayed);
        userEndedGameEvent.setTimeElapsed(DateUtils.toDate(created, Locale.US));
        mAnalyticsLogger.tagEvent(userEndedGameEvent);
    }

    @Override
    public void openChat(UserDTO userDTO, String opponentUsername) {
        mChatManager.goChatWith(userDTO, this, ChatEventFrom.FRIEND_LIST);
    }

    private void openChat(long userId, String opponentName) {
        mChatManager.goChatWith(userId, this, ChatEventFrom.FRIEND_LIST);
    }

    @Override
    public void nudgeGame(long gameId) {
        // The nudge request runs in its own task, which is given this activity.
        new DashboardTabsActivityNudgeGameTask(this, gameId).execute(this);
    }

    @Override
    public void onAcceptGame(GameDTO game) {
        // The game is marked ACTIVE locally before GameActivity receives it.
        game.setGameStatus("ACTIVE");
        onStartGame(game);
    }

    @Override
    public void fireResignGame(GameDTO game) {
        // Same path as fireRejectGame but with a RESIGN turn and reason 1; no analytics manager
        // call is made here.
        PlayTurnDTO resignTurn = new PlayTurnDTO();
        resignTurn.setType("RESIGN");
        resignTurn.setTurnsPlayed(game.getTurnsPlayed());
        postNewTurn(resignTurn, game.getId(), 1, game.getCreated(), game.getType());
    }

    @Override
    public void onCloseMiniNewGameFragment() {
        // The fragment is removed and its back stack entry is popped, so back does not return to
        // an empty form.
        Fragment miniNewGameFragment = getSupportFragmentManager().findFragmentByTag("fragment_mini_new_game");
        if (miniNewGameFragment != null) {
            removeFragment(miniNewGameFragment);
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onGameCreationSuccess(Game game) {
        // The mini form closes first, then the created game opens marked ACTIVE.
        onCloseMiniNewGameFragment();
        GameDTO gameDTO = game.getGameDTO();
        gameDTO.setGameStatus("ACTIVE");
        onStartGame(gameDTO);
    }

    @Override
    public void onSkinBuyed(SkinDTO skinDTO) {
        // Shows the purchase confirmation, then reloads the dashboard through refreshCoins.
        SkinBuyedDialogFragment.newFragment(skinDTO)
                .show(getSupportFragmentManager(), SkinBuyedDialogFragment.class.getName());
        refreshCoins();
    }

    @Override
    public void onOpenOptionsMenu() {
        openOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowSkinDialog() {
        mApalabradosAnalyticsManager.onSkinsClickSkinsButton();
        SkinsDialogFragment.newFragment(this).show(getSupportFragmentManager(), SkinsDialogFragment.class.getName());
    }

    @Override
    public void onDismiss() {
        // The first dismissal of the skins dialog anchors a tooltip on the shop header view. The
        // flag is then set, so later dismissals show nothing.
        if (skinManager.isFirstTime()){
            TooltipDialogFragment.make(findViewById(R.id.shop_header))
                    .show(getSupportFragmentManager(), TooltipDialogFragment.class.getName());
            skinManager.setNotFirstTime();
        }
    }

    private void checkUpdateUser() {
        // The user check runs in its own task; onResume calls this only for signed-in users.
        new DashboardTabsActivityCheckUpdateUserTask(this).execute(this);
    }

    // a god-mode login on the debug screen: the app starts again as that user
    @Override
    public void onSuccessfulLogin() {
        // Starts the package's launch intent and finishes this instance, so the dashboard is
        // rebuilt from the launcher entry point.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }

}
