/*
 * Hosts a user profile screen and carries out what the profile fragment asks for: opening
 * settings, opening a chat, or starting a game with that player through a mini new-game fragment.
 * The profile is built from a full UserDTO when one was passed, otherwise from a user id. A
 * successful game creation, or an OK result for request 0, closes this screen and opens the
 * dashboard with extras describing what happened. Back navigation returns to the dashboard when
 * the intent's boolean from extra is true. Notifications of the user kind are cleared each time
 * the screen resumes.
 */
package com.drabenex.apalabrados.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.notification.NotificationData.NotificationId;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;

public class ProfileActivity extends BaseFragmentActivity implements ProfileFragment.Callbacks, MiniNewGameFragment.Callbacks {

    long userId;

    UserDTO user;

    String from;

    ChatManager mChatManager;

    protected FacebookManager mFacebookManager;

    protected NotificationDataSource mNotificationDataSource;

    protected CredentialsManager mCredentialsManager;

    /**
     * Shorthand for the four-argument version with fromDashboard false, so back behaves normally.
     */
    public static Intent getIntent(Context context, long userId, String from) {
        return ProfileActivity_.getIntent(context, userId, from, false);
    }

    /**
     * The source string goes under the namespaced key and the dashboard flag under the plain from
     * key, which onBackPressed reads as a boolean.
     */
    public static Intent getIntent(Context context, long userId, String from, boolean fromDashboard) {
        return new Intent(context, ProfileActivity_.class)
                .putExtra("userId", userId)
                .putExtra("com.drabenex.gamescommon.from", from)
                .putExtra("from", fromDashboard);
    }

    public static Intent getIntent(Context context, UserDTO user, String from) {
        return ProfileActivity_.getIntent(context, user, from, false);
    }

    public static Intent getIntent(Context context, UserDTO user, String from, boolean fromDashboard) {
        return new Intent(context, ProfileActivity_.class)
                .putExtra("user", user)
                .putExtra("com.drabenex.gamescommon.from", from)
                .putExtra("from", fromDashboard);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        // user takes precedence, and userId is used only when no UserDTO extra was supplied. If no
        // id was passed either, userId keeps its default of 0.
        if (user == null) {
            return ProfileFragment_.getNewFragment(userId, from);
        }

        return ProfileFragment_.getNewFragment(user, from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook manager first, whatever its request or result
        // code.
        mFacebookManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 0 with RESULT_OK closes this screen and opens the dashboard, carrying
                // the result's extras. Other request codes do nothing more here.
                case 0:
                    finish();
                    startActivity(DashboardTabsActivity.getIntent(this).putExtras(data.getExtras()));
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry to the saved state before the superclass writes its own. Nothing in
        // this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onGoToAccount() {
        startActivity(SettingsActivity.getIntent(this));
    }

    @Override
    public void onGoToChat(PlayerDTO playerDTO) {
        mChatManager.goChatWith(playerDTO, this, ChatEventFrom.FRIEND_PROFILE);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so user notifications that arrive while the screen is in the
        // background are cleared on return.
        cleanNotifications();
        super.onResume();
    }

    private void cleanNotifications() {
        mNotificationDataSource.removeNotificationsFor(NotificationId.USER.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // All four checks are there because the intent, its extras or the key may be absent. Only
        // a true from flag replaces the normal back handling.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("from") && getIntent().getExtras().getBoolean("from")) {
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing dashboard instance and finishes the
            // activities above it, instead of stacking a new one.
            startActivity(DashboardTabsActivity.getIntent(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateGame(PlayerDTO playerDTO) {
        // The tag lookup keeps repeated requests from adding a second mini new-game fragment while
        // one is already shown.
        Fragment miniNewGameFragment = getSupportFragmentManager().findFragmentByTag("fragment_mini_new_game");

        if (miniNewGameFragment == null) {
            addFragment(MiniNewGameFragment.newFragment(playerDTO), "fragment_mini_new_game", true);
        }
    }

    @Override
    public void onCloseMiniNewGameFragment() {
        Fragment miniNewGameFragment = getSupportFragmentManager().findFragmentByTag("fragment_mini_new_game");
        if (miniNewGameFragment != null) {
            // Removes the fragment and also pops its back stack entry.
            removeFragment(miniNewGameFragment);
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onGameCreationSuccess(Game game) {
        // Finishes before starting the dashboard. The intent carries the new game's id as a
        // string, the type NEW_GAME, and data.ACNG set to the string true.
        finish();
        Intent intent = DashboardTabsActivity.getIntent(this);
        intent.putExtra("data.ACNG", Boolean.toString(true));
        intent.putExtra("data.GID", String.valueOf(game.getId()));
        intent.putExtra("data.TYPE", "NEW_GAME");
        startActivity(intent);
    }
}
