package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.StandIn;
import com.drabenex.apalabrados.BitmapBoardManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.BoardLayout;
import com.drabenex.apalabrados.views.TileView;
import com.drabenex.chat.ui.ChatActivity_;
import com.drabenex.stubserver.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The game screen: a word played or refused, the opponent's answer, a pass, a swap (and one the bag is too small
 *  for), a resignation and the stock pile, on a game the stand-in server holds; the tiles dragged from the rack to
 *  the board with the touches a finger makes; the chat button's conversation with the opponent; the game's end said,
 *  the dictionary, the first-move tooltip. The screen is opened straight, as a game notification opens it; the
 *  opponent's turns reach it as the server's pushes. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static GameServer server;

    private Application app;
    private StandIn.Player opponent;
    private long me;
    private long gameId;
    private GameActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.signOut();
        server.stop();
    }

    /** A Spanish game against another player, the first turn the app's user's, with the tiles given. */
    private void newGame(String rack) throws Exception {
        app = RuntimeEnvironment.getApplication();
        opponent = StandIn.Player.withEmail(server, StandIn.newEmail(), "secreto");
        me = StandIn.signUpWithEmail(server).getId();
        StandIn.registerForPushes(server, me);
        PostNewGameDTO request = new PostNewGameDTO();
        request.setLanguage("ES");
        request.setType("NORMAL");
        request.getOpponent().setId(opponent.id);
        gameId = ApalabradosDataSource_.getInstance_(app).postNewGame(request).getId();
        server.setRack(gameId, opponent.id, "E,E,E,I,I,I,S");
        server.setRack(gameId, me, rack);
    }

    /** The game screen opened with the intent a game notification carries (GameActivity.getIntent, no dashboard
     *  before it), its rack shown. */
    private ActivityController<GameActivity_> show() {
        ActivityController<GameActivity_> screen = Robolectric.buildActivity(GameActivity_.class,
                GameActivity.getIntent(app, gameId, false)).setup();
        activity = screen.get();
        StandIn.waitFor("the rack", () -> tiles(R.id.rack).size() == 7);
        return screen;
    }

    /** A turn with no tiles the app's user makes on the game, as the app sends it. */
    private void myTurn(String type) {
        PlayTurnDTO turn = new PlayTurnDTO();
        turn.setType(type);
        turn.setTurnsPlayed(onServer().getTurnsPlayed());
        ApalabradosDataSource_.getInstance_(app).getTurnPlayedStatus(me, gameId, turn);
    }

    /** The texts the screen shows. */
    private List<String> shown() {
        return StandIn.texts(activity.getWindow().getDecorView());
    }

    private void open(String rack) throws Exception {
        newGame(rack);
        show();
    }

    private List<TileView> tiles(int layout) {
        List<TileView> out = new ArrayList<>();
        ViewGroup group = activity.findViewById(layout);
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TileView && ((TileView) group.getChildAt(i)).getTile() != null) {
                out.add((TileView) group.getChildAt(i));
            }
        }
        return out;
    }

    private String letters(int layout) {
        StringBuilder sb = new StringBuilder();
        for (TileView t : tiles(layout)) {
            sb.append(t.getTile().getLetter());
        }
        return sb.toString();
    }

    /** Drags the rack tile with the letter onto the board square, as a finger does. */
    private void drag(String letter, int square) {
        TileView tile = null;
        for (TileView t : tiles(R.id.rack)) {
            if (letter.equals(t.getTile().getLetter())) {
                tile = t;
            }
        }
        int[] from = new int[2];
        tile.getLocationInWindow(from);
        View board = activity.findViewById(R.id.board);
        int[] to = new int[2];
        board.getLocationInWindow(to);
        float x = to[0] + (square % 15 + 0.7f) * board.getWidth() / 15;
        float y = to[1] + (square / 15 + 0.7f) * board.getHeight() / 15;
        StandIn.finger(tile, MotionEvent.ACTION_DOWN, from[0] + 2, from[1] + 2);
        StandIn.finger(tile, MotionEvent.ACTION_MOVE, x, y);
        StandIn.finger(tile, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The game as the server gives it to the app's user. */
    private GameDTO onServer() {
        return ApalabradosDataSource_.getInstance_(app).getGameById(gameId);
    }

    private void click(int id) {
        StandIn.tap(activity.findViewById(id));
    }

    /** Answers yes to the confirmation the screen asks. */
    private void confirm() throws Exception {
        StandIn.waitFor("the confirmation", () -> StandIn.dialogTexts().contains(activity.getString(R.string.yes)));
        StandIn.clickInDialog(activity.getString(R.string.yes));
    }

    @Test
    public void aValidWordThroughTheCentreIsPlayed() throws Exception {
        open("L,A,S,O,R,E,N");
        drag("L", 112);
        drag("A", 113);
        click(R.id.btn_play);
        StandIn.waitFor("the play button", () -> activity.findViewById(R.id.btn_before_play) != null);
        assertEquals(activity.getString(R.string.button_play), ((TextView) activity.findViewById(R.id.btn_before_play)).getText().toString());
        click(R.id.btn_before_play);
        StandIn.waitFor("the turn played", () -> !onServer().isPlayersTurn() && tiles(R.id.rack).size() == 7);

        assertEquals(7, tiles(R.id.rack).size());
        assertEquals("L|112,A|113", onServer().getBoardTiles());
        assertEquals("LA", letters(R.id.board));
        for (TileView t : tiles(R.id.board)) {
            assertFalse(t.getTile().isMoveable());
        }
        assertEquals(2, onServer().getUserPoints()); // L 1 + A 1, the centre square multiplies nothing
        StandIn.waitFor("the points", () -> "2".equals(((TextView) activity.findViewById(R.id.txt_player_points)).getText().toString()));
        assertFalse(activity.findViewById(R.id.btn_play).isEnabled());
        // the classic skin's tiles show their backgrounds, and the disabled play button's icon takes its disabled look
        assertTrue(tiles(R.id.rack).get(0).getBackground() != null && tiles(R.id.board).get(0).getBackground() != null);
        int[] playIcon = activity.findViewById(R.id.btn_play).findViewById(R.id.icon).getDrawableState();
        assertFalse(Arrays.toString(playIcon), Arrays.stream(playIcon).anyMatch(state -> state == android.R.attr.state_enabled));
        // the board drawn under the tiles has its 15 x 15 squares, the star in the centre
        BoardLayout board = BitmapBoardManager_.getInstance_(app).generateBoard(activity);
        assertEquals(225, board.getChildCount());
        assertEquals(R.id.star_square, board.getChildAt(112).getId());

        // the opponent plays back (S after LA); the server's push reaches the open screen, which shows the word and
        // that it is the user's turn again
        opponent.call("POST", "/users/" + opponent.id + "/games/" + gameId + "/turns",
                "{\"type\":\"PLACE_TILE\",\"played_tiles\":\"S|114\",\"turns_played\":1}");
        StandIn.waitFor("the user's turn again", () -> activity.findViewById(R.id.btn_play).isEnabled());
        assertEquals("LAS", letters(R.id.board));
    }

    @Test
    public void passingHandsTheTurnToTheOpponent() throws Exception {
        open("L,A,S,O,R,E,N");
        List<String> bar = StandIn.texts((View) activity.findViewById(R.id.btn_pass).getParent());
        for (int label : new int[] {R.string.button_pass, R.string.button_swap, R.string.button_shuffle, R.string.more}) {
            assertTrue(bar.toString(), bar.contains(activity.getString(label)));
        }
        click(R.id.btn_pass);
        confirm();
        StandIn.waitFor("the pass", () -> !onServer().isPlayersTurn());
        assertEquals(1, onServer().getTurnsPassed());

        // the chat button opens the conversation with the opponent, titled with the opponent's name
        click(R.id.btn_chat);
        ChatActivity_ chat = StandIn.chatOpened(activity, opponent.id);
        String name = onServer().getOpponent().getUsername();
        assertFalse(name.isEmpty());
        assertEquals(name, ((TextView) chat.findViewById(com.drabenex.R.id.chat_header_title)).getText().toString());
    }

    @Test
    public void resigningEndsTheGame() throws Exception {
        open("L,A,S,O,R,E,N");
        click(R.id.btn_resign);
        confirm();
        StandIn.waitFor("the end", () -> "ENDED".equals(onServer().getGameStatus()));
        assertEquals("RESIGNED", onServer().getEndedReason());
    }

    @Test
    public void theOpponentResigningLateInTheGameTellsTheUserTheyWon() throws Exception {
        newGame("L,A,S,O,R,E,N");
        myTurn("PASS");
        opponent.turn(gameId, "PASS");
        myTurn("PASS");
        show();
        opponent.turn(gameId, "RESIGN"); // the server's push reloads the open screen
        StandIn.waitFor("the game over layer", () -> shown().contains(activity.getString(R.string.you_won_the_game)));
        assertTrue(shown().contains(activity.getString(R.string.play_again)));
    }

    @Test
    public void theOpponentRejectingTheInvitationSaysTheOpponentRejectedIt() throws Exception {
        newGame("L,A,S,O,R,E,N");
        myTurn("PASS");
        show();
        opponent.turn(gameId, "REJECT");
        String rejected = String.format(activity.getString(R.string.chat_user_reject), onServer().getOpponent().getUsername());
        StandIn.waitFor("the game over layer", () -> shown().contains(rejected));
    }

    @Test
    public void leavingTheScreenBeforeTheFirstMoveTooltipShowsCrashesNothing() throws Exception {
        newGame("L,A,S,O,R,E,N");
        ActivityController<GameActivity_> screen = show();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the tooltip comes 400 ms after the game shows
    }

    @Test
    public void theDictionaryShowsTheDefinitionOfAWord() throws Exception {
        open("Q,Z,A,S,O,R,E");
        StandIn.tap(activity.findViewById(R.id.extra_dictionary_button).findViewById(R.id.lyt_button));
        StandIn.waitFor("the dictionary", () -> ShadowDialog.getLatestDialog().findViewById(R.id.search_box) != null);
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.search_box);
        search.setText("pez");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        WebView definition = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        StandIn.waitFor("the definition", () -> shadowOf(definition).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(definition).getLastLoadDataWithBaseURL().data.contains("PEZ"));
    }

    @Test
    public void theDictionaryOpenWhenTheScreenTurnsClosesWithoutACrash() throws Exception {
        newGame("Q,Z,A,S,O,R,E");
        ActivityController<GameActivity_> screen = show();
        StandIn.tap(activity.findViewById(R.id.extra_dictionary_button).findViewById(R.id.lyt_button));
        StandIn.waitFor("the dictionary", () -> ShadowDialog.getLatestDialog().findViewById(R.id.search_box) != null);

        activity = screen.recreate().get(); // the dictionary is made again by the system, after its game was let go
        StandIn.waitFor("the rack", () -> tiles(R.id.rack).size() == 7);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.search_box) != null);
        }
    }

    @Test
    public void aWordNotInTheListIsRefusedAndItsTilesStayMovable() throws Exception {
        open("Q,Z,A,S,O,R,E");
        drag("Q", 112);
        drag("Z", 113);
        click(R.id.btn_play);
        String refused = String.format(activity.getString(R.string.error_wrong_word), "'QZ'");
        StandIn.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("QZ", letters(R.id.board));
        for (TileView t : tiles(R.id.board)) {
            assertTrue(t.getTile().isMoveable());
        }
        assertTrue(onServer().isPlayersTurn());
        assertEquals("", onServer().getBoardTiles());
    }

    /** Opens the swap view, moves the first rack tile (Q) to the swap bar and confirms the swap. */
    private void swapTheQ() {
        click(R.id.btn_swap);
        TileView q = tiles(R.id.rack).get(0);
        StandIn.finger(q, MotionEvent.ACTION_DOWN, 1, 1); // in the swap view a touch moves the tile to the swap bar
        ShadowLooper.idleMainLooper();
        assertEquals("Q", letters(R.id.swap_bar));
        click(R.id.btn_swap_ok);
    }

    @Test
    public void swappingTilesHandsTheTurnToTheOpponent() throws Exception {
        open("Q,Z,A,S,O,R,E");
        swapTheQ();

        StandIn.waitFor("the swap", () -> !onServer().isPlayersTurn());
        assertEquals(7, onServer().getMyRackTiles().split(",").length);
    }

    @Test
    public void aSwapWithTooFewTilesInTheBagShowsTheServersRefusal() throws Exception {
        newGame("Q,Z,A,S,O,R,E");
        server.setBag(gameId, "A,B"); // fewer than a rack: the server refuses the swap with its code 100
        show();
        swapTheQ();

        String refused = activity.getString(R.string.error_no_tiles_swap);
        StandIn.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.unknown_error)));
        assertTrue(onServer().isPlayersTurn());
        assertEquals("Q,Z,A,S,O,R,E", onServer().getMyRackTiles());
    }

    @Test
    public void theStockPileListsTheLettersLeft() throws Exception {
        open("Q,Z,A,S,O,R,E"); // the opponent holds E,E,E,I,I,I,S
        StandIn.tap(activity.findViewById(R.id.extra_letters_button).findViewById(R.id.lyt_button));
        confirmExtra();
        StandIn.waitFor("the stock pile", () -> StandIn.dialogTexts().size() > 10);

        Map<String, String> left = new HashMap<>();
        ViewGroup pile = ShadowDialog.getLatestDialog().findViewById(R.id.stock_pile);
        for (int i = 0; i < pile.getChildCount(); i++) {
            TextView quantity = pile.getChildAt(i).findViewById(R.id.letter_quantity);
            TileView tile = pile.getChildAt(i).findViewById(R.id.tileview);
            left.put(tile.getTile().getLetter(), quantity.isShown() ? quantity.getText().toString() : "0");
        }
        assertEquals("11", left.get("E")); // 12 in the bag of Spanish tiles, one on the user's rack
        assertEquals("0", left.get("Q"));
        assertEquals("11", left.get("A"));
    }

    /** Buys the extra the dialog offers. */
    private void confirmExtra() throws Exception {
        String accept = activity.getString(R.string.accept);
        StandIn.waitFor("the offer", () -> StandIn.dialogTexts().contains(accept));
        StandIn.clickInDialog(accept);
    }
}
