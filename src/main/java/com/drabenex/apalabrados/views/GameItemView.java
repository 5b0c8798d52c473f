/*
 * Renders one dashboard row for a game and its long-press options menu. loadWithGame wraps the
 * GameDTO in a Game, inflates the item layout and fills in the opponent name, avatar, language
 * flag and status text, plus either a score or a fast-game countdown. A long click on a
 * non-tournament game calls toggleContextOption, which builds a GameOptionsView whose buttons
 * depend on status and turn. Each option callback tags an analytics event, forwards the action to
 * the IGameOptionListener and closes the menu. setGameOptionListener must run before any option or
 * avatar click, because those paths use gameOptionListener and mAnalyticsLogger directly.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.User;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.gamescommon.view.GameOptionsView;
import com.drabenex.gamescommon.view.GameOptionsView.GameOptions;
import com.drabenex.gamescommon.view.GameOptionsView.GameOptionsListener;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.ServerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameItemView extends RelativeLayout implements GameOptionsListener
{
    /**
     * Option sets picked by createGameOptions: this one is for a game waiting on the player's
     * approval, so REJECT takes the place of RESIGN.
     */
    private static GameOptions[] pendingMyApprovalOptions =
            { GameOptions.PROFILE, GameOptions.CHAT, GameOptions.REJECT };

    private static GameOptions[] myTurnOptions =
            { GameOptions.PROFILE, GameOptions.CHAT, GameOptions.RESIGN };

    /**
     * Of the four sets, only this one has POKE; it is used while the opponent is to move.
     */
    private static GameOptions[] theirTurnOptions =
            { GameOptions.PROFILE, GameOptions.CHAT, GameOptions.POKE, GameOptions.RESIGN };

    private static GameOptions[] gameOverOptions =
            { GameOptions.PROFILE, GameOptions.CHAT, GameOptions.DELETE, GameOptions.REMATCH };

    /**
     * Replaced by a new Game on every loadWithGame, so anything cached from the previous game does
     * not carry over.
     */
    Game game;

    private TextView txtGameWith;

    private TextView txtStatus;

    private TextView txtGameInfo;

    private View icoFlag;

    private AvatarView userIcon;

    private View containerScore;

    private View divider;

    private View.OnClickListener onShow;

    private View.OnClickListener onHide;

    /**
     * Kept so it can be cancelled before a new one is created on reload, and again when the view
     * is detached.
     */
    private CountDownTimer fastExpirationTimer;

    private GameItemViewFastExpirationListener expirationListener;

    /**
     * Time of the last accepted long press, in milliseconds, which inIdleInterval compares against
     * to ignore repeated presses.
     */
    private long timestamp;

    private AnalyticsLogger mAnalyticsLogger;

    /**
     * Copy of game.getStatus() taken at load; toggleContextOption shows no menu while it is 5
     * (awaiting opponent).
     */
    private int status;

    /**
     * Background resource applied to the options container when the menu is built; it stays 0
     * until setGameOptionsBackground is called.
     */
    private int gameOptionsBackground;

    IGameOptionListener gameOptionListener;

    /**
     * Seconds left in a fast game; each timer tick overwrites it by integer division, so 59999 ms
     * gives 59.
     */
    int fastGameRemainingTime;

    TextView timeRemainingTextView;
    
    private LinearLayout gameOptionsViewContainer;

    /**
     * Binds the DTO at once, so the row is ready for display as soon as it is constructed;
     * statusColor tints the status text.
     */
    public GameItemView(Context context, GameDTO gameDTO, int statusColor) throws ParseException
    {
        super(context);
        loadWithGame(gameDTO, statusColor);
    }

    /**
     * Reached either from loadWithGame, when the remaining time is already zero or below, or from
     * the timer's onFinish. Clearing the long-click listener stops later presses from opening a
     * menu for the expired row.
     */
    final void afterFastExpiration()
    {
        if (isShowingGameOptions())
            hideGameOptions();
        setOnLongClickListener(null);
        if (expirationListener != null)
            expirationListener.onGameItemViewExpired(this);
    }

    private GameOptionsView createGameOptions(Game game)
    {
        GameOptionsView gameOptionsView = new GameOptionsView(getContext());
        // status 1: finished, status 4: pending my approval
        GameOptions[] options = game.isStatus(1)
                ? gameOverOptions
                : game.isPlayersTurn() ? game.isStatus(4)
                        ? pendingMyApprovalOptions : myTurnOptions : theirTurnOptions;

        // When there is no opponent, the view is returned with no options set on it.
        if (game.getOpponent() != null)
        {
            gameOptionsView.setGameOptions(this, options);
            // A known opponent keeps every option, except that POKE is disabled while nudging is
            // not allowed. Opponent id 0, which the header shows as random or awaiting opponent,
            // disables the options that need a specific person.
            if (game.getOpponent().getId() != 0)
            {
                if (!game.canNudge())
                    gameOptionsView.disableGameOptions(GameOptions.POKE);
            }
            else
                gameOptionsView.disableGameOptions(GameOptions.PROFILE, GameOptions.CHAT,
                        GameOptions.POKE, GameOptions.REJECT, GameOptions.PUBLISH);

            int lastTurnType = game.getLastTurn().getType();
            // turn type 2: resigned or expired, turn type 7: rejected
            boolean lastIsResignedOrRejected = lastTurnType == 2
                    || lastTurnType == 7;
            // A game that ended by resignation, expiry or rejection within its first two turns
            // cannot be published.
            if (game.getTurnsPlayed() <= 2 && lastIsResignedOrRejected)
                gameOptionsView.disableGameOptions(GameOptions.PUBLISH);
        }
        return gameOptionsView;
    }

    private String getActiveStatus(String username, boolean waitingApproval)
    {
        Context context = getContext();
        String statusTxt;

        // The turn check is inverted. When it is not the player's turn, the last move was the
        // player's own, so the "_you" strings are used; otherwise the opponent moved and username
        // is inserted.
        switch (game.getLastTurn().getType())
        {
            case 1: // passed
                statusTxt = !game.isPlayersTurn() ? context.getString(R.string.passed_you) : String
                        .format(context.getString(R.string.passed), username);
                break;
            case 6: // swapped tiles
                statusTxt = !game.isPlayersTurn() ? context.getString(R.string.swapped_you) :
                		String.format(context.getString(R.string.swapped_tiles), username);
                break;
            default:
                // The played words are joined with "', '" and upper-cased with the US locale, so
                // ["casa","sol"] becomes CASA', 'SOL. A null list gives an empty string.
                String playedWords = game.getLastTurn().getPlayedWords() == null
                        ? ""
                        : TextUtils.join("', '", game.getLastTurn().getPlayedWords()).toUpperCase(
                                Locale.US);
                // Elapsed time from the last play to the server's current time; it is appended on
                // a second line only for games that are not fast games.
                String timeElapsed = TimeUtils.toElapsedTime(getResources(),
                        TimeUtils.parseDate(game.getLastTurn().getPlayDate()).getTime(),
                        ServerUtils.getServerTimeNow(getContext()).getTime());

                statusTxt = !game.isPlayersTurn() ? String.format(
                        context.getString(R.string.played_you), playedWords) : String.format(
                        context.getString(R.string.played_word), playedWords);

                if (!game.isFastGame())
                    statusTxt += "\n"
                            + String.format(context.getString(R.string.time_ago), timeElapsed);

        }
        return statusTxt;
    }

    private boolean inIdleInterval()
    {
        // True within one second of the last stampTime. For example, a press stamped at 5000 ms
        // followed by one at 5600 ms gives a difference of 600, so the second press is ignored.
        return (Calendar.getInstance().getTimeInMillis() - timestamp) < 1000;
    }

    private void initStatus(boolean ranking, Game game)
    {
        Context context = getContext();
        // Defaults to the "you" string and is replaced by the opponent's name only on the player's
        // turn, when the opponent made the last move. A null opponent on the player's turn leaves
        // it empty.
        String opponentName = context.getString(R.string.you);
        txtStatus.setTypeface(Media.getDefaultTypeface());
        // The score is visible by default and is hidden only for a non-ranking game pending the
        // player's approval, or when the player must make the first move.
        containerScore.setVisibility(View.VISIBLE);

        if (game.isPlayersTurn())
        {
            opponentName = "";
            PlayerDTO opponent = game.getOpponent();
            if (opponent != null)
            {
                String fbName = opponent.getFacebookName();
                // A non-empty Facebook name is preferred, shortened by User.shortenSurname;
                // otherwise the username is used.
                if (fbName != null && !fbName.equals(""))
                    opponentName = User.shortenSurname(fbName);
                else
                    opponentName = opponent.getUsername(getContext());
            }
        }

        // The length guard keeps substring from failing on an empty name; "maria" becomes "Maria".
        if (opponentName.length() > 0)
            opponentName = opponentName.substring(0, 1).toUpperCase(Locale.US)
                    + opponentName.substring(1);

        String statusTxt;

        // An unrecognised status leaves statusTxt null, so the TextView shows no text.
        switch (game.getStatus())
        {
            case 0: // active
                statusTxt = getActiveStatus(opponentName, ranking);
                break;
            case 3: // pending approval
                statusTxt = context.getString(R.string.pending_approval);
                break;
            case 4: // pending my approval
                if (ranking)
                    statusTxt = getActiveStatus(opponentName, ranking);
                else
                {
                    statusTxt = context.getString(R.string.pending_approval_you);
                    containerScore.setVisibility(View.GONE);
                }
                break;
            case 2: // pending first move
                if (game.isPlayersTurn())
                {
                    statusTxt = context.getString(R.string.make_the_first_move);
                    containerScore.setVisibility(View.GONE);
                }
                else
                {
                    statusTxt = context.getString(R.string.pending_move_friend);
                }
                break;
            case 1: // finished
                switch (game.getLastTurn().getType())
                {
                    case 2: // resigned or expired
                        // Expiry takes precedence. Otherwise, if it is not the player's turn, the
                        // player resigned; if it is, the opponent resigned and the player won.
                        statusTxt = game.hasExpired() ? context
                                .getString(R.string.the_game_has_expired)
                                : !game.isPlayersTurn() ? context.getString(R.string.resigned_you)
                                        : String.format(context.getString(R.string.you_won));
                        break;
                    case 7: // rejected
                        statusTxt = !game.isPlayersTurn() ? context.getString(R.string.rejected_you)
                                : String.format(context.getString(R.string.rejected_game));
                        break;
                    default:
                        statusTxt = !game.isPlayerWin() ? context.getString(R.string.you_lost)
                                : context.getString(R.string.you_won);
                        break;
                }
                break;
            case 5: // awaiting opponent
                statusTxt = context.getString(R.string.status_awaiting);
                break;
            default:
                statusTxt = null;
                break;
        }
        txtStatus.setText(statusTxt);
    }

    private void showGameOptions()
    {
        // The menu is built only when the container is empty, so repeated calls do not stack
        // duplicate option views; onShow still fires on every call.
        if (gameOptionsViewContainer.getChildCount() <= 0)
        {
            gameOptionsViewContainer.addView(createGameOptions(game));
            gameOptionsViewContainer.setBackgroundResource(gameOptionsBackground);
            gameOptionsViewContainer.setVisibility(VISIBLE);
        }
        if (onShow != null)
            onShow.onClick(this);
    }

    private void stampTime()
    {
        timestamp = Calendar.getInstance().getTimeInMillis();
    }

    private void tagDashboardEvent(String action)
    {
        DashboardActionEvent event = new DashboardActionEvent(DashboardActionEvent.GAME_OPTIONS_CLICK);
        // The list name is checked in this order: status 3 is awaiting approval, status 1 is
        // ended, and otherwise pending-my-approval or the player's turn counts as YOUR_TURN, with
        // everything else THEIR_TURN.
        if (game.isStatus(3))
            event.setList(DashboardActionEvent.AWAITING_APPROVAL);
        else if (game.isStatus(1))
            event.setList(DashboardActionEvent.ENDED);
        else
            event.setList(
                    game.isStatus(4) ||
                    game.isPlayersTurn()
                            ? DashboardActionEvent.YOUR_TURN : DashboardActionEvent.THEIR_TURN);

        event.setAction(action);
        mAnalyticsLogger.tagEvent(event);
    }

    private String toElapsedTime(String dateStr)
    {
        Date date = TimeUtils.parseDate(dateStr);
        // Measures from the given date to the server's current time, for dates in the past.
        return TimeUtils.toElapsedTime(getResources(), date.getTime(), ServerUtils.getServerTimeNow(getContext()).getTime());
    }

    private String toRemainingTime(String dateStr)
    {
        Date date = TimeUtils.parseDate(dateStr);
        // Swaps the arguments of the same formatter so that it measures from now to a future date,
        // such as a tournament expiration.
        return TimeUtils.toElapsedTime(getResources(), ServerUtils.getServerTimeNow(getContext()).getTime(), date.getTime());
    }

    /**
     * Despite its name, this method only opens the menu; closing happens through hideGameOptions.
     * It expects a non-null opponent. The time is stamped before the status check, so a press on a
     * game with status 5 still starts the one-second debounce.
     */
    final void toggleContextOption()
    {
        if (inIdleInterval())
            return;

        if (game.getOpponent().getId() == 0)
            return;

        stampTime();
        if (status != 5)
            showGameOptions();
    }

    public int getFastGameRemainingTime()
    {
        return fastGameRemainingTime;
    }

    public Game getGame()
    {
        return game;
    }

    public void hideDivider()
    {
        divider.setVisibility(GONE);
    }

    public void hideGameOptions()
    {
        // Removing the children makes the next showGameOptions rebuild the menu from the current
        // game state. For example, after a poke has set canNudge to false, the rebuilt menu has
        // POKE disabled.
        gameOptionsViewContainer.removeAllViews();
        gameOptionsViewContainer.setVisibility(GONE);
        if (onHide != null)
            onHide.onClick(this);
    }

    public boolean isShowingGameOptions()
    {
        // The container's visibility is the only record of whether the menu is open.
        return gameOptionsViewContainer.getVisibility() == VISIBLE;
    }

    /**
     * Can be called again to rebind the row to another game. The long-click handler is set only
     * for games outside a tournament.
     */
    public void loadWithGame(GameDTO gameDTO, int statusColor)
    {
        boolean ranking = false;

        game = new Game(gameDTO);

        if (!game.belongsToTournament())
        {
            setLongClickable(true);
            setOnLongClickListener(new View.OnLongClickListener()
            {
                public boolean onLongClick(View view)
                {
                    toggleContextOption();
                    return true;
                }
            });
        }

        status = game.getStatus();

        // Clears the previous inflation so that rebinding does not leave two copies of the layout
        // inside the row.
        if (getChildCount() > 0)
            removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard_game_item, this, true);

        containerScore = findViewById(R.id.dashboard_game_info_score);
        txtGameWith = (TextView) findViewById(R.id.opponent_text_view);
        txtStatus = (TextView) findViewById(R.id.dashboard_item_text1);
        txtGameInfo = (TextView) findViewById(R.id.dashboard_item_text2);
        icoFlag = findViewById(R.id.dashboard_item_flag_image);
        gameOptionsViewContainer = (LinearLayout) findViewById(R.id.game_option_buttons);
        timeRemainingTextView = (TextView) findViewById(R.id.right_info_text);
        userIcon = (AvatarView) findViewById(R.id.tile_left_view);
        divider = findViewById(R.id.divider);

        // The avatar opens the profile only for an opponent whose id is not 0.
        if (game.getOpponent() != null && game.getOpponent().getId() != 0)
        {
            OnClickListener clickListener = new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    gameOptionListener.onProfileSelected(game.getOpponent());
                }
            };
            userIcon.setOnClickListener(clickListener);
        }

        // Header priority: status 5 shows awaiting opponent, opponent id -1 shows the deleted-user
        // text, and id 0 shows random opponent or awaiting depending on the turn. Otherwise it
        // shows the Facebook name, or the visible username when that is empty.
        if (status == 5)
            txtGameWith.setText(R.string.awaiting_opponent);
        else if (game.getOpponent().getId() == -1)
            txtGameWith.setText(R.string.deleted_user_name);
        else if (game.getOpponent().getId() == 0)
        {
            if (game.isPlayersTurn())
                txtGameWith.setText(R.string.button_random_opponent);
            else
                txtGameWith.setText(R.string.awaiting_opponent);
        }
        else
        {
            String fbName = game.getOpponent().getFacebookName();
            if (fbName == null || fbName.equals(""))
                fbName = game.getOpponent().getVisibleUsername();
            txtGameWith.setText(fbName);
        }

        String remainingTime = "";

        // Tournament games show the time left until their expiration date. Other games show the
        // time since they were created.
        if (game.belongsToTournament())
        {
            String turnExpirationDate = toRemainingTime(game.getExpirationDate());
            remainingTime = String.format(getContext().getString(R.string.game_expired_time),
                    turnExpirationDate);
        }
        else
        {
            String created = toElapsedTime(game.getDateCreated());
            created = String.format(getContext().getString(R.string.time_ago), created);

            // Finished games get the time_ago text with its first letter upper-cased; other games
            // get it prefixed by the created string and a space.
            if (game.isStatus(1))
                created = created.substring(0, 1).toUpperCase(Locale.US) + created.substring(1);
            else
                created = getContext().getString(R.string.created) + " " + created;

            remainingTime = created;
        }

        // The count both selects the plural form and fills its format argument.
        String tilesRemaining = getResources().getQuantityString(R.plurals.tiles_remaining, game.getRemainingTiles(), game.getRemainingTiles());

        userIcon.displayIconImage(game.getOpponent());
        initStatus(ranking, game);
        icoFlag.setBackgroundResource(LanguageResourceMapper.getByString(game.getLanguage()).getFlagResource());
        icoFlag.setContentDescription(getContext().getString(LanguageResourceMapper.getByString(game.getLanguage()).getNameResource()));

        // The countdown shows for unfinished fast games, except when the opponent is still
        // unassigned (id 0) and it is their turn.
        if (game.isFastGame() && !game.isStatus(1) && (game.isPlayersTurn() || game.getOpponent().getId() != 0))
        {
            timeRemainingTextView.setVisibility(VISIBLE);
            tilesRemaining = getResources().getQuantityString(R.plurals.tiles_remaining, game.getRemainingTiles(), game.getRemainingTiles());
            if(game.isPlayersTurn())
            {
                Drawable ray = getResources().getDrawable(R.drawable.icon_dash_ray_red);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // to the intrinsic size first or the icon will not show at its size.
                ray.setBounds( 0, 0, ray.getIntrinsicWidth(), ray.getIntrinsicHeight() );
                timeRemainingTextView.setCompoundDrawables(ray, null, null, null);
            }
            else
            {
                Drawable ray = getResources().getDrawable(R.drawable.icon_dash_ray);
                ray.setBounds( 0, 0, ray.getIntrinsicWidth(), ray.getIntrinsicHeight() );
                timeRemainingTextView.setCompoundDrawables(ray, null, null, null);
            }
            final int expirationSeconds = game.getFastGameRemainingTime();
            fastGameRemainingTime = game.getFastGameRemainingTime();

            // A game that has already run out skips the timer and goes straight to the expiration
            // path.
            if (expirationSeconds <= 0)
                afterFastExpiration();
            else
            {
                // Cancelling the old timer on reload stops two timers from writing to the same
                // label.
                if (fastExpirationTimer != null)
                    fastExpirationTimer.cancel();
                // CountDownTimer works in milliseconds, so a game with 90 seconds left runs for
                // 90000 ms and ticks once a second.
                fastExpirationTimer = new CountDownTimer(expirationSeconds * 1000, 1000)
                {
                    // Formatting the remaining milliseconds as a UTC "m:ss" time shows them as a
                    // clock, so 75000 ms shows as 1:15. Using UTC stops the local time zone offset
                    // from shifting the value.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("m:ss", Locale.US);

                    {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }

                    @Override
                    public void onFinish()
                    {
                        // Formatting Date(0) shows 0:00 once time runs out.
                        timeRemainingTextView.setText(dateFormat.format(new Date(0)));
                        afterFastExpiration();
                    }

                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        fastGameRemainingTime = (int) (millisUntilFinished/1000);
                        timeRemainingTextView.setText(dateFormat.format(new Date(millisUntilFinished)));
                        if (game.isPlayersTurn())
                        {
                            // On the player's turn the label turns red once less than a minute is
                            // left and is black before that; on the opponent's turn it stays grey.
                            if (millisUntilFinished < 60000)
                            {
                                timeRemainingTextView.setTextColor(Color.RED);
                            }
                            else
                            {
                                timeRemainingTextView.setTextColor(Color.BLACK);
                            }
                        }
                        else
                        {
                            timeRemainingTextView.setTextColor(Color.GRAY);
                        }
                    }
                };
                fastExpirationTimer.start();
            }
        }
        else
        {
            // Rows without a countdown show the score as the player's points, then the opponent's,
            // for example "120 - 98".
            timeRemainingTextView.setText(game.getUserPoints() + " - " + game.getOpponentPoints());
        }

        // The second info line shows tiles remaining only for an active game on the player's turn;
        // every other case shows the expiration or creation time.
        if(game.isStatus(0) && game.isPlayersTurn())
            txtGameInfo.setText(tilesRemaining);
        else
            txtGameInfo.setText(remainingTime);
        txtStatus.setTextColor(statusColor);
    }

    /**
     * Each option callback below tags its analytics event first and then delegates to
     * gameOptionListener. All of them except chat then close the menu.
     */
    @Override
    public void onChatSelected()
    {
        tagDashboardEvent(DashboardActionEvent.CHAT);
        if (game.getOpponent() != null)
        {
            String fbName = game.getOpponent().getFacebookName();
            // Uses the Facebook name when it is non-empty and falls back to getUsername otherwise.
            String opponent = fbName == null || fbName.equals("") ? game.getOpponent().getUsername(getContext())
                    : fbName;
            gameOptionListener.openChat(game.getOpponent(), opponent);
        }
    }

    @Override
    public void onDeleteSelected()
    {
        tagDashboardEvent(DashboardActionEvent.DELETE);
        gameOptionListener.deleteGame(game.getId());
        hideGameOptions();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Once cancelled, the timer does not call onFinish, so the expiration listener is not
        // notified for a detached row.
        if (fastExpirationTimer != null)
            fastExpirationTimer.cancel();
    }

    @Override
    public void onPokeSelected()
    {
        tagDashboardEvent(DashboardActionEvent.POKE);
        // Cleared before the menu closes so that the next menu built for this game has POKE
        // disabled.
        game.setCanNudge(false);
        gameOptionListener.nudgeGame(game.getId());
        hideGameOptions();
    }

    @Override
    public void onProfileSelected()
    {
        tagDashboardEvent(DashboardActionEvent.PROFILE);
        gameOptionListener.onProfileSelected(game.getOpponent());

        hideGameOptions();
    }

    @Override
    public void onPublishSelected()
    {
        tagDashboardEvent(DashboardActionEvent.SHARE);
        gameOptionListener.shareGame(game.getId());
        hideGameOptions();
    }

    @Override
    public void onRejectSelected()
    {
        tagDashboardEvent(DashboardActionEvent.REJECT);
        gameOptionListener.rejectGame(game.getGameDTO());
        hideGameOptions();
    }

    @Override
    public void onRematchSelected()
    {
        tagDashboardEvent(DashboardActionEvent.REMATCH);
        if (game.getOpponent() != null)
            gameOptionListener.rematch(game.getOpponent());
        hideGameOptions();
    }

    @Override
    public void onResignSelected()
    {
        tagDashboardEvent(DashboardActionEvent.RESIGN);
        gameOptionListener.resignGame(game.getGameDTO());
        hideGameOptions();
    }

    public void removeGameItemViewFastExpirationListener()
    {
        this.expirationListener = null;
    }

    public void setGameItemViewFastExpirationListener(GameItemViewFastExpirationListener expirationListener)
    {
        this.expirationListener = expirationListener;
    }

    /**
     * Both values are used unguarded by the click handlers and tagDashboardEvent, so they must be
     * set before the row can be clicked.
     */
    public void setGameOptionListener(IGameOptionListener listener, AnalyticsLogger analyticsLogger)
    {
        this.gameOptionListener = listener;
        this.mAnalyticsLogger = analyticsLogger;
    }

    public void setGameOptionsBackground(int resId)
    {
        gameOptionsBackground = resId;
    }

    /**
     * Called with this row whenever hideGameOptions runs, including closes triggered by expiry and
     * by each option.
     */
    public void setOnHideListener(View.OnClickListener onHide)
    {
        this.onHide = onHide;
    }

    public void setOnShowListener(View.OnClickListener onShow)
    {
        // Called with this row on every showGameOptions, even when the menu was already built.
        this.onShow = onShow;
    }

    public interface GameItemViewFastExpirationListener
    {
        void onGameItemViewExpired(GameItemView view);
    }

    public interface IGameOptionListener
    {
        public void deleteGame(long gameId);

        public void nudgeGame(long gameId);

        public void onProfileSelected(UserDTO opponent);

        /**
         * <p>
         * Open the chat view
         * </p>
         * 
         * @param opponent
         *            A {@link UserDTO} of the opponent.
         * @param opponentName
         *            The name of the opponent.
         */
        public void openChat(UserDTO opponent, String opponentName);

        public void rejectGame(GameDTO gameDTO);

        public void rematch(PlayerDTO opponent);

        public void resignGame(GameDTO gameDTO);

        public void shareGame(long gameId);
    }
}
