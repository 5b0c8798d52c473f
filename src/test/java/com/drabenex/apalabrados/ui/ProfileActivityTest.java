/*
 * Drives ProfileActivity under Robolectric against a GameServer shared by the whole class, with a
 * new user signed up before each test and signed out after it. Each test first sets up the
 * situation on the server, such as a rival who resigned, a rival with a picture, or a rival to
 * report or challenge. It then builds the profile screen through profileOf and waits with
 * StandIn.waitFor for the content that loads later. Only after that does it check the views, the
 * options menu, the latest dialog or the activities the screen started.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.chat.ui.ChatActivity_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.ui.ReportActivity_;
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
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/** A player's profile seen by someone who played them (its menu, picture, chat and report), and the user's own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Shared by every test in the class: set in startServer and stopped in stopServer.
     */
    private static GameServer server;
    /**
     * Replaced in signIn before each test; its id is the viewer of the profiles and the reporter
     * in the report test.
     */
    private UserDTO me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        me = StandIn.signUp(server);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void theProfileOfARivalShowsTheirNameAndTheWinsBetweenUs() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "rivalprofile");
        // The rival starts a game against the user and resigns it at once, which gives the user
        // one win and the rival none, as the versus description below expects.
        rival.turn(rival.newGame(me.getId()), "RESIGN");

        ProfileActivity screen = profileOf(rival.id);
        View versus = screen.findViewById(R.id.containerProgressVersus);
        // The description and the name appear only after the profile is loaded, so reading them
        // before this condition holds could find a null description.
        StandIn.waitFor("the rival's name and our wins", () -> versus.getContentDescription() != null
                && StandIn.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));

        assertTrue(StandIn.texts(screen.getWindow().getDecorView()).toString(),
                StandIn.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));
        // With one win and no losses the text is the you_won string, " 1. ", the you_lost string
        // and ". 0". It is built from the same resources, so the check does not depend on the
        // language.
        assertEquals(screen.getString(R.string.you_won) + " 1. " + screen.getString(R.string.you_lost) + ". 0",
                versus.getContentDescription().toString());

        // the menu offers what concerns another player, nothing that concerns the user's own account
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertTrue(menu.findItem(R.id.profile_option_report_user).isVisible());
        assertFalse(menu.findItem(R.id.profile_option_change_image).isVisible());
        assertFalse(menu.findItem(R.id.profile_option_account).isVisible());
        assertFalse(menu.findItem(R.id.profile_option_invite).isVisible());

        // the profile's chat option opens the conversation with the rival
        assertTrue(menu.findItem(R.id.profile_option_chat).isVisible());
        shadowOf(screen).clickMenuItem(R.id.profile_option_chat);
        // StandIn.chatOpened takes the profile screen and the rival's id and gives back the chat
        // activity, whose header must carry the rival's name.
        ChatActivity_ chat = StandIn.chatOpened(screen, rival.id);
        assertEquals("rivalprofile", ((TextView) chat.findViewById(R.id.chat_header_title)).getText().toString());
    }

    @Test
    public void theUsersOwnProfileOffersInviteAndAccountButNothingAgainstThemselves() {
        ProfileActivity screen = profileOf(me.getId());
        // The account item is shown only for the user's own profile, so waiting on it means the
        // menu has been set up for that case before the checks below run.
        StandIn.waitFor("the own profile's menu",
                () -> shadowOf(screen).getOptionsMenu().findItem(R.id.profile_option_account).isVisible());

        Menu menu = shadowOf(screen).getOptionsMenu();
        assertTrue(menu.findItem(R.id.profile_option_invite).isVisible());
        for (int id : new int[] {R.id.profile_option_chat, R.id.profile_option_add_friend, R.id.profile_option_block_user,
                R.id.profile_option_report_user, R.id.profile_option_challenge}) {
            // Each item's title is the failure message, so a failing check names the item that was
            // left visible.
            assertFalse(menu.findItem(id).getTitle().toString(), menu.findItem(id).isVisible());
        }
    }

    @Test
    public void aRivalsPictureShowsOnTheirProfileAndBigWhenTouched() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "rivalfoto");
        // A plain 40x40 RGB image is encoded to PNG in memory and uploaded as the rival's picture;
        // only a picture that can be decoded matters here, not what it shows.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        rival.picture(png.toByteArray(), "image/png");

        ProfileActivity screen = profileOf(rival.id);
        // The avatar view and the drawable of its icon appear at different times, after the
        // profile and then the picture arrive, hence two separate waits.
        StandIn.waitFor("the rival's avatar", () -> screen.findViewById(R.id.user_avatar) != null);
        View avatar = screen.findViewById(R.id.user_avatar);
        ImageView icon = avatar.findViewById(R.id.tile_image_icon);
        StandIn.waitFor("the rival's picture in the avatar", () -> icon.isShown() && icon.getDrawable() != null);

        StandIn.tap(avatar);
        // Touching the avatar opens a dialog, so the big picture and its loading view are looked
        // up in the latest dialog shown.
        ImageView big = ShadowDialog.getLatestDialog().findViewById(R.id.picture);
        View loading = ShadowDialog.getLatestDialog().findViewById(R.id.loading);
        // The big picture counts as ready once it has a drawable and the loading view is no longer
        // visible.
        StandIn.waitFor("the big picture", () -> big.getDrawable() != null && loading.getVisibility() != View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DisplayMetrics screenSize = screen.getResources().getDisplayMetrics();
        // Both sizes are compared as one "WxH" string, so a failure shows width and height
        // together; the big picture must fill the display metrics of the screen.
        assertEquals(screenSize.widthPixels + "x" + screenSize.heightPixels, big.getWidth() + "x" + big.getHeight());
    }

    @Test
    public void aRivalReportedFromTheProfileMenuForCheatingIsReported() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "tramposo");
        ProfileActivity profile = profileOf(rival.id);
        StandIn.waitFor("the report option",
                () -> shadowOf(profile).getOptionsMenu().findItem(R.id.profile_option_report_user).isVisible());
        shadowOf(profile).clickMenuItem(R.id.profile_option_report_user);
        // The report option starts ReportActivity_ rather than showing something in place, so the
        // intent taken from the shadow is built into the report screen by hand below.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ReportActivity_.class.getName(), intent.getComponent().getClassName());

        ReportActivity_ report = Robolectric.buildActivity(ReportActivity_.class, intent).setup().get();
        StandIn.waitFor("the report screen", () -> report.findViewById(R.id.btnSendReport) != null);
        // The four reasons and the send button must be among the texts of the report screen; on
        // failure the message is the full list of texts found.
        assertTrue(StandIn.texts(report.getWindow().getDecorView()).toString(), StandIn.texts(report.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("Foto inapropiada", "Hace trampas", "Insultos en el chat", "Otro motivo", "Enviar")));
        StandIn.tap(report.findViewById(R.id.reportItemCheat));
        ((EditText) report.findViewById(R.id.inputComment)).setText("Usa un programa para jugar");
        StandIn.tap(report.findViewById(R.id.btnSendReport));

        // The result is checked on the server: a report with the user's id as reporter and the
        // rival's id as the one reported.
        StandIn.waitFor("the server to take the report", () -> server.hasReported(me.getId(), rival.id));
    }

    @Test
    public void aGameStartedFromARivalsProfileOpensOnceOverTheDashboard() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "desafiado");
        ProfileActivity profile = profileOf(rival.id);
        // The game is created through the app's own data source rather than the UI, and is then
        // handed to onGameCreationSuccess as if the creation flow had finished.
        PostNewGameDTO request = new PostNewGameDTO();
        request.setLanguage("ES");
        request.getOpponent().setId(rival.id);
        Game game = new Game(ApalabradosDataSource_.getInstance_(RuntimeEnvironment.getApplication()).postNewGame(request));
        profile.onGameCreationSuccess(game);

        DashboardTabsActivity_ dashboard = Robolectric.buildActivity(DashboardTabsActivity_.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        TextView coins = (TextView) dashboard.findViewById(R.id.shop_header).findViewById(R.id.txt_coins);
        // A coin count of 100 in the shop header shows the dashboard has finished loading; the
        // activities it started are read only after that.
        StandIn.waitFor("the dashboard's games", () -> "100".equals(coins.getText().toString()));
        int opened = 0;
        // Drains every intent the dashboard started and counts those for GameActivity_. Exactly
        // one means the new game opened once.
        for (Intent started; (started = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            opened += GameActivity_.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    /**
     * Builds ProfileActivity_ through setup() with the intent from ProfileActivity.getIntent for
     * the given user id and the third argument "test".
     */
    private static ProfileActivity profileOf(long userId) {
        return Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication(), userId, "test")).setup().get();
    }
}
