/*
 * Shows a player's profile: header, head-to-head record, performance figures and achievements, and
 * passes create-game and chat actions to the host through callbacks. Once the views are bound,
 * afterViews picks the consulted user, which defaults to the signed-in user. It then shows any
 * passed UserDTO or the cached own profile at once, and requestUserInfo fetches a fresh PlayerDTO
 * in the background. Each cached or fetched player goes into loadData, which posts the fill steps
 * to a main-thread handler. The persistence manager caches only the signed-in user's own profile,
 * under "profile_key".
 */
package com.drabenex.apalabrados.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ProfileAchievementsView;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.ui.BaseProfileFragment;
import com.drabenex.tools.api.exception.NoInternetConnectionException;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import java.util.Arrays;

public class ProfileFragment extends BaseProfileFragment<ProfileFragment.Callbacks> {

    ApalabradosDataSource mApalabradosDataSource;

    String mFrom;

    /**
     * Id of the profile being shown; 0 means unset and is replaced by the signed-in user's id in
     * afterViews.
     */
    long mConsultedUser;

    /**
     * Optional user passed by the caller; when present, the header is filled from it before the
     * fetch returns, and its app-user flag overrides the fetched player's.
     */
    UserDTO user;

    /**
     * Player being shown, from the cache or the latest fetch; null until one of them supplies it,
     * and loadData assumes it is set.
     */
    PlayerDTO player;

    DtoPersistanceManager mDtoPersistanceManager;

    AnalyticsLogger mAnayticsLogger;

    /**
     * Created in afterViews on the thread running it, so loadData must not be called before
     * afterViews.
     */
    private Handler handler;

    protected Button btnNewGame;

    protected ProfileAchievementsView profileAchievements;

    protected ImageView profileOptions;

    protected ImageView profileBloomedOptions;

    /**
     * Passes both the user and its id, so the header can show the user before any player data
     * arrives.
     */
    public static Fragment getNewFragment(UserDTO user, String from) {
        return ProfileFragment_.builder().user(user).mConsultedUser(user.getId()).mFrom(from).build();
    }

    /**
     * Only the id is passed, so nothing is shown until the cache or the fetch supplies a player.
     */
    public static Fragment getNewFragment(long userId, String from) {
        return ProfileFragment_.builder().mConsultedUser(userId).mFrom(from).build();
    }

    protected void afterViews() {
        handler = new Handler();
        // A missing or zero id means the signed-in user's own profile.
        if (mConsultedUser == 0L)
            mConsultedUser = mCredentialsManager.getUserId();
        headerViewPager.setDefaultCoverImages(Arrays.asList(R.drawable.profile_img));
        if (user != null) {
            headerViewPager.displayInfoUser(user,this);
            headerViewPager.setIsFriend(user.isFavorite());
            profileVersus.setVisibility(View.VISIBLE);
        }
        // For the own profile, the copy cached by an earlier fetch is shown right away and the
        // new-game button is hidden.
        if (mConsultedUser == mCredentialsManager.getUserId()) {
            player = mDtoPersistanceManager.getDtoIfPresent("profile_key",PlayerDTO.class);
            btnNewGame.setVisibility(View.GONE);
            if (player != null)
                loadData();
        }
        // Runs in every case, so an own profile with a cached copy is filled twice: first from the
        // cache, then from the fetch.
        requestUserInfo();

    }

    protected void btnNewGameClicked() {
        createGame();
    }

    /**
     * The updates are queued behind whatever is running on the handler's thread; the runnable
     * reads the player field when it runs, not when it was posted.
     */
    final void loadData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The own profile has no head-to-head record, so the versus view is hidden;
                // otherwise it shows the fetched wins of each side.
                if (player.getId() == mCredentialsManager.getUserId()) {
                    profileVersus.setVisibility(View.GONE);
                } else {
                    profileVersus.setWinsAndLoses(player.getMyWins(), player.getOpponentWins());
                }
                fillHeader();
                fillAchievements();
                fillPerformance();

                // Take the app-user state from the user passed in
                if(user != null){
                    player.setIs_app_user(user.getIsAppUser());
                }

                setUserState(player);
                configureOptions();
                // Analytics tagging happens only when the caller gave an origin.
                if(mFrom != null) {
                    tagEvent(mFrom);
                }
            }
        });
    }

    final void fillHeader() {
        // Leaves the header untouched while a profile photo upload is in progress.
        if(!uploadingProfilePhoto){
            headerViewPager.displayInfoUser(player,this);
            headerViewPager.setIsFriend(player.isFavorite());
            headerViewPager.setNumberFriends(player.getFriendsCount());
        }
    }

    final void fillPerformance() {

        // Without a player or stats, every figure is shown as zero.
        if (player != null && player.getStats() != null) {

        profilePerformance.setWon(player.getStats().getGamesWon());
        profilePerformance.setLooses(player.getStats().getGamesLost());
        int percent = 0;
        long gamesPlayed = player.getStats().getGamesPlayed();
        // Resigned is a truncated percentage of games played: 3 resigned of 7 played gives 3/7*100
        // = 42.86, shown as 42. With no games played it stays 0.
        if (gamesPlayed > 0) {
            percent = (int) (((float) player.getStats().getGamesResigned() / gamesPlayed) * 100);
        }
        profilePerformance.setResigned(percent);

        } else {

            profilePerformance.setWon(0L);
            profilePerformance.setLooses(0L);
            profilePerformance.setResigned(0);
        }
    }

    final void fillAchievements() {
        if (player != null && player.getStats() != null) {
            // A non-positive score or an empty longest word shows "-" and leaves that flag unset.
            // Otherwise the stored language code is mapped to a Language and then to its flag
            // drawable.
            if (player.getStats().getBestGamePoints() <= 0) {
                profileAchievements.setScoreBestGame("-");
            } else {
                profileAchievements.setScoreBestGame(String.valueOf(player.getStats().getBestGamePoints()));
                profileAchievements.setFlagBestGame(LanguageResourceMapper.getByCode(Language.get(player.getStats().getBestGameLanguage())).getFlagResource());
            }
            if (player.getStats().getTopPlay() <= 0) {
                profileAchievements.setScoreTopRound("-");
            } else {
                profileAchievements.setScoreTopRound(String.valueOf(player.getStats().getTopPlay()));
                profileAchievements.setFlagTopRound(LanguageResourceMapper.getByCode(Language.get(player.getStats().getTopPlayLanguage())).getFlagResource());
            }
            if (player.getStats().getLongestWord().length() == 0) {
                profileAchievements.setLongestWord("-");
            } else {
                profileAchievements.setLongestWord(player.getStats().getLongestWord());
                profileAchievements.setFlagLongestWord(LanguageResourceMapper.getByCode(Language.get(player.getStats().getLongestWordLanguage())).getFlagResource());
            }

        } else {
            profileAchievements.setScoreBestGame("-");
            profileAchievements.setScoreTopRound("-");
            profileAchievements.setLongestWord("-");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onGoToChat(PlayerDTO player) {
            }

            @Override
            public void onCreateGame(PlayerDTO playerDTO) {
            }

            @Override
            public void onGoToAccount() {
            }
        };
    }

    @Override
    public void createGame() {
        // Hands the current player to the host; it is null if neither the cache nor the fetch has
        // supplied one yet.
        mCallbacks.onCreateGame(player);
    }

    @Override
    public void goToChat() {
        mCallbacks.onGoToChat(player);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reports every menu item click as not handled.
        return false;
    }

    /**
     * Host actions beyond the base profile callbacks; both receive the player as this fragment
     * last loaded it.
     */
    public interface Callbacks extends BaseProfileFragment.Callbacks {

        void onCreateGame(PlayerDTO player);

        void onGoToChat(PlayerDTO player);
    }

    /**
     * Asks for the consulted user as seen by the signed-in user; the returned player's wins fields
     * feed the versus view in loadData.
     */
    private void requestUserInfo() {
        new AuthDialogErrorManagedAsyncTask< ProfileFragment,PlayerDTO>() {

            @Override
            public PlayerDTO doInBackground() throws Exception {
                return mApalabradosDataSource.getOpponentById(mCredentialsManager.getUserId(), mConsultedUser);
            }

            @Override
            protected void onException(ProfileFragment context, Exception e) {
                super.onException(context, e);
            }

            @Override
            protected void onPostExecute(final ProfileFragment context, PlayerDTO result) {

                // Replaces any cached or earlier player. Only the signed-in user's own record is
                // persisted, which is what the cache read in afterViews expects.
                player = result;
                if (player.getId() == mCredentialsManager.getUserId()) {
                    mDtoPersistanceManager.persistDto("profile_key", player);
                }
                loadData();
                super.onPostExecute(context, result);
            }

            @Override
            protected void showErrorMessage(Exception exception, String errorMessage) {
                // Connection-loss errors show no dialog, leaving any cached profile on screen;
                // other errors go through the base handling.
                if(!(exception instanceof NoInternetConnectionException)){
                    super.showErrorMessage(exception,errorMessage);
                }
            }
        }.execute(this);

    }

}
