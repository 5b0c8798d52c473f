/*
 * Opens SettingsActivity_ for a user signed up with an email, taps its controls, and follows each
 * activity they start by building it from the intent recorded by Robolectric's shadow. Each test
 * signs the user up before it and out after it. Preferences are checked by reading them afresh.
 * Logout is checked through the server dropping the session and the login screen leading on
 * through SplashActivity to the dashboard. Dialog flows are followed through the texts that
 * StandIn.dialogTexts returns. open builds and sets up the screen from SettingsActivity.getIntent.
 */
package com.drabenex.gamescommon.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.ui.HelpActivity_;
import com.drabenex.apalabrados.ui.SettingsActivity;
import com.drabenex.apalabrados.ui.SettingsActivity_;
import com.drabenex.apalabrados.ui.SplashActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.ui.settings.ChatSettingsActivity_;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.ui.LoginActivity;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The settings screen: the sound switched off stays off in the app's preferences; the logout leads to the login,
 *  and logging in there to the dashboard; an account without password chooses one before it logs out;
 *  a guest may sign up instead; each control says what it does (the Facebook ones only to a linked account). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static GameServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() {
        app = RuntimeEnvironment.getApplication();
        StandIn.signUpWithEmail(server);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private ActivityController<SettingsActivity_> open() {
        return Robolectric.buildActivity(SettingsActivity_.class, SettingsActivity.getIntent(app)).setup();
    }

    @Test
    public void theSoundSwitchedOffIsStillOffWhenTheAppStartsAgain() {
        ActivityController<SettingsActivity_> screen = open();
        CheckBox sound = (CheckBox) screen.get().findViewById(R.id.toggle_sound);
        // The sound starts switched on for a new user.
        assertTrue(sound.isChecked());

        StandIn.tap(sound);
        // The screen is destroyed first, so the value read next comes from storage rather than
        // from the screen.
        screen.pause().stop().destroy();

        // a new start: a fresh preferences object of the app reads the stored setting
        DrabenexGamesPreferences restarted = new DrabenexGamesPreferences() {
            {
                context = app;
                afterInject();
            }
        };
        // The default passed is true, so false proves an off value was stored rather than missing.
        assertFalse(restarted.getBoolean(DrabenexGamesPreferences.Preference.SOUND, true));
        ActivityController<SettingsActivity_> again = open();
        assertFalse(((CheckBox) again.get().findViewById(R.id.toggle_sound)).isChecked());
        again.pause().stop().destroy();
    }

    @Test
    public void theChatDownloadsButtonOpensTheChatSettingsWhoseSwitchesSetWhatTheyRead() {
        SettingsActivity settings = open().get();
        StandIn.tap(settings.findViewById(R.id.chat_btn_autodownload));
        ChatSettingsActivity_ chat = Robolectric.buildActivity(ChatSettingsActivity_.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        CheckBox videosOnData = (CheckBox) chat.findViewById(R.id.chat_toggle_data_video);
        // The starting value is read from Configuration, so the check holds whichever way the
        // switch starts.
        boolean before = Configuration.isEnabledAutodownloadDataVideo();

        assertEquals(app.getString(R.string.autodownload_data_video), videosOnData.getText().toString());
        StandIn.tap(videosOnData);
        assertEquals(!before, Configuration.isEnabledAutodownloadDataVideo());
    }

    @Test
    public void theHelpsShopPageSaysWhatCoinsAndEachExtraAreFor() {
        SettingsActivity settings = open().get();
        StandIn.tap(settings.findViewById(R.id.btn_help));
        HelpActivity_ help = Robolectric.buildActivity(HelpActivity_.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StandIn.tap(help.findViewById(R.id.btn_help_shop));

        List<String> shown = StandIn.texts(help.getWindow().getDecorView());
        // Every extra's help text and the coins help text must appear in the window once the shop
        // page is open.
        for (int text : new int[] {R.string.extras_coins_help, R.string.extra_dictionary_help, R.string.extra_letters_help,
                R.string.extra_validate_help}) {
            assertTrue(shown.toString(), shown.contains(app.getString(text)));
        }
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreenWhichGoesOnToTheDashboard() {
        CredentialsManager credentials = CredentialsManager_.getInstance_(app);
        String email = credentials.getEmail();
        String cookie = credentials.getCookie();
        // The session id is the cookie text after its first '=', kept so the server can be asked
        // about it after logout.
        String session = cookie.substring(cookie.indexOf('=') + 1);
        SettingsActivity settings = open().get();

        StandIn.tap(settings.findViewById(R.id.btn_logout));
        // The confirmation dialog must show its message before its logout button is clicked.
        assertTrue(StandIn.dialogTexts().contains(app.getString(R.string.dialog_logout)));
        StandIn.clickInDialog(app.getString(R.string.logout));

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The cookie is gone at once, while the server's end of the session is waited for.
        assertNull(credentials.getCookie());
        StandIn.waitFor("the logout on the server", () -> server.getUserIdForSession(session) == null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login opens on its first screen, where the email button is shown.
        assertTrue(login.findViewById(R.id.email_login_button).isShown());

        StandIn.tap(login.findViewById(R.id.email_login_button));
        ((TextView) login.findViewById(R.id.mail_edit_text)).setText(email);
        ((TextView) login.findViewById(R.id.password_edit_text)).setText("secreto");
        StandIn.tap(login.findViewById(R.id.login_button));
        StandIn.waitFor("the login", login::isFinishing);
        // A successful login starts SplashActivity, and the splash screen in turn must start the
        // dashboard.
        Intent start = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        assertEquals(DashboardTabsActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutPasswordLoggingOutIsAskedForOneWhichReachesTheServer() {
        LoginDataSource login = LoginDataSource_.getInstance_(app);
        // After clearing the credentials, a user is created with a null password; this is the
        // account without a password that the test needs.
        login.cleanCredentials();
        String email = StandIn.newEmail();
        login.createUser(email, null);
        SettingsActivity settings = open().get();

        StandIn.tap(settings.findViewById(R.id.btn_logout));
        // OK on the logout dialog leads to the choose-password dialog. Cancel closes it and leaves
        // no dialog open.
        StandIn.clickInDialog(app.getString(R.string.ok));
        assertTrue(StandIn.dialogTexts().contains(app.getString(R.string.choose_your_password)));
        StandIn.clickInDialog(app.getString(R.string.cancel));
        assertTrue(StandIn.dialogTexts().isEmpty());

        StandIn.tap(settings.findViewById(R.id.btn_logout));
        StandIn.clickInDialog(app.getString(R.string.ok));
        // Kept to fill its fields and to check afterwards that saving closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.password_field)).setText("clave123");
        ((TextView) dialog.findViewById(R.id.confirm_field)).setText("clave123");
        StandIn.clickInDialog(app.getString(R.string.save));
        StandIn.waitFor("the server's answer", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.update_profile_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A fresh login with the new password must return the same email, which shows that the
        // password reached the server.
        assertEquals(email, login.login(email, "clave123").getEmail());
    }

    @Test
    public void aGuestLoggingOutIsOfferedToSignUpOrToLeaveAlsoAfterTheScreenTurns() {
        // Replaces the email account from the set-up with the account StandIn.signUp gives, which
        // here is the guest.
        StandIn.signOut();
        StandIn.signUp(server);
        ActivityController<SettingsActivity_> screen = open();

        StandIn.tap(screen.get().findViewById(R.id.btn_logout));
        // A guest's logout dialog must offer signing up and linking Facebook besides the logout
        // message.
        assertTrue(StandIn.dialogTexts().toString(), StandIn.dialogTexts().containsAll(List.of(app.getString(R.string.logging_out),
                app.getString(R.string.dialog_logout), app.getString(R.string.sign_up), app.getString(R.string.facebook_link))));
        // Recreating the activity checks that the dialog comes back after the screen turns; its
        // third button then leaves without signing up.
        SettingsActivity settings = screen.recreate().get(); // the dialog is made again by the system
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_3)); // its title reads the same as the button

        // Leaving as a guest opens the login screen and clears the cookie.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(CredentialsManager_.getInstance_(app).getCookie());
    }

    @Test
    public void eachControlSaysWhatItDoes() {
        List<String> shown = StandIn.texts(open().get().getWindow().getDecorView());

        // Every label below must appear among the screen's texts; the failure message names the
        // missing one.
        for (int label : new int[] {R.string.notifications, R.string.notifications_sound, R.string.notifications_vibrate,
                R.string.ask_confirmation, R.string.accept_games_only_from_friends, R.string.news_mail, R.string.buy_premium,
                R.string.account, R.string.sound, R.string.help, R.string.logout}) {
            assertTrue(app.getString(label), shown.contains(app.getString(label)));
        }
        assertFalse(shown.contains(app.getString(R.string.show_my_name))); // an email account has no Facebook section
    }
}
