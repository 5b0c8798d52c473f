// Stand-in for the Apalabrados game server's games: creation against a friend or a random opponent, racks
// dealt from the language's bag, turns (PLACE_TILE, PASS, SWAP, RESIGN, REJECT) checked and scored with the
// board rules of the app's model/Board (same multiplier layout) and pushed to the other player's device through
// the GCM stand-in, extras, and the stats read from the games (and the achievements they reach).
package com.drabenex.stubserver;

import com.google.android.gcm.GCMServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Games {

    static final int CENTER = 112;
    static final int RACK = 7;
    static final int PASSES_TO_END = 4;
    /** turn time and tolerance in seconds, as app_config.games_config gives them */
    static final int[] CLASSIC_TIME = {172800, 3600};
    static final int[] FAST_TIME = {3600, 60};
    static final Map<String, Integer> EXTRAS = new LinkedHashMap<>();

    static {
        EXTRAS.put("STOCK_PILE", 10);
        EXTRAS.put("VALIDATOR", 15);
        EXTRAS.put("WORD_DEFINITION", 5);
    }

    static final class Game {
        final long id;
        final String language;
        final WordList words;
        final String type;
        final boolean random;
        final long created = System.currentTimeMillis();
        final long[] players = new long[2];
        final String[] board = new String[225];
        final boolean[] blank = new boolean[225];
        final List<String> bag;
        final List<List<String>> racks = List.of(new ArrayList<>(), new ArrayList<>());
        final int[] scores = new int[2];
        final int[] moves = new int[2];
        final int[] bestTurn = new int[2];
        final String[] longestWord = {"", ""};
        final boolean[] hidden = new boolean[2];
        final boolean[] nudged = new boolean[2];
        final List<Set<String>> extrasUsed = List.of(new HashSet<>(), new HashSet<>());
        int turn;
        int turnsPlayed;
        int passes;
        boolean ended;
        String endedReason;
        int winner = -1;
        int resignedBy = -1;
        long lastMove = created;
        JsonObject lastTurn;

        Game(long id, String language, WordList words, String type, boolean random) {
            this.id = id;
            this.language = language;
            this.words = words;
            this.type = type;
            this.random = random;
            this.bag = words.newBag();
        }

        int index(long userId) {
            return players[0] == userId ? 0 : players[1] == userId ? 1 : -1;
        }

        int[] time() {
            return type.equals("FAST") ? FAST_TIME : CLASSIC_TIME;
        }

        long deadline() {
            return lastMove + (time()[0] + time()[1]) * 1000L;
        }
    }

    private final Accounts accounts;
    private final Map<Long, Game> games = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    Games(Accounts accounts) {
        this.accounts = accounts;
    }

    // ---- creation ----

    synchronized JsonObject create(Accounts.User me, JsonObject body) {
        String language = Json.str(body, "language");
        WordList words = WordList.forLanguage(language);
        if (words == null) {
            throw new ApiError(400, 420, "language not available: " + language);
        }
        language = language.toUpperCase(Locale.ROOT);
        String type = "FAST".equalsIgnoreCase(Json.str(body, "type")) ? "FAST" : "NORMAL";
        JsonObject opponent = Json.obj(body, "opponent");
        Long oppId = opponent == null ? null : Json.lng(opponent, "id");
        Game game;
        if (oppId != null && oppId > 0) {
            Accounts.User opp = accounts.get(oppId);
            if (opp == me) {
                throw new ApiError(400, 301, "that is your own account");
            }
            if (opp.blacklist.contains(me.id)) {
                throw new ApiError(400, 405, "the opponent does not accept your games");
            }
            if (favoritesOnly(opp) && !opp.favorites.contains(me.id)) {
                throw new ApiError(400, 406, "the opponent plays with friends only");
            }
            game = newGame(language, words, type, false);
            game.players[0] = me.id;
            game.players[1] = opp.id;
            game.turn = 0;
        } else {
            expire();
            for (Game g : games.values()) {
                if (g.random && !g.ended && g.players[1] == 0 && g.players[0] != me.id && g.language.equals(language)
                        && g.type.equals(type) && !me.blacklist.contains(g.players[0])
                        && !accounts.get(g.players[0]).blacklist.contains(me.id)) {
                    g.players[1] = me.id;
                    g.lastMove = System.currentTimeMillis();
                    return gameJson(g, me);
                }
            }
            game = newGame(language, words, type, true);
            game.players[0] = me.id;
            game.turn = 1; // whoever joins plays first
        }
        return gameJson(game, me);
    }

    private static boolean favoritesOnly(Accounts.User u) {
        for (Map.Entry<String, JsonElement> e : u.preferences.entrySet()) {
            if (e.getKey().replace("_", "").equalsIgnoreCase("favoritesonly") && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsBoolean();
            }
        }
        return false;
    }

    private Game newGame(String language, WordList words, String type, boolean random) {
        Game g = new Game(nextId++, language, words, type, random);
        draw(g, g.racks.get(0), RACK);
        draw(g, g.racks.get(1), RACK);
        games.put(g.id, g);
        return g;
    }

    private List<String> draw(Game g, List<String> rack, int count) {
        List<String> drawn = new ArrayList<>();
        while (drawn.size() < count && !g.bag.isEmpty()) {
            drawn.add(g.bag.remove(random.nextInt(g.bag.size())));
        }
        rack.addAll(drawn);
        return drawn;
    }

    /** For tests: gives the player the tiles "A,B,-" (taken from the bag, the old rack going back into it). */
    synchronized void setRack(long gameId, long userId, String tiles) {
        Game g = games.get(gameId);
        List<String> rack = g.racks.get(g.index(userId));
        List<String> pool = new ArrayList<>(g.bag);
        pool.addAll(rack);
        List<String> wanted = tiles(tiles);
        for (String tile : wanted) {
            if (!pool.remove(tile)) {
                throw new IllegalArgumentException("no " + tile + " left in the bag");
            }
        }
        g.bag.clear();
        g.bag.addAll(pool);
        rack.clear();
        rack.addAll(wanted);
    }

    /** For tests: the bag holds only the tiles "A,B,-" (none for ""). */
    synchronized void setBag(long gameId, String tiles) {
        Game g = games.get(gameId);
        g.bag.clear();
        g.bag.addAll(tiles.isEmpty() ? List.of() : tiles(tiles));
    }

    /** The tiles a test names, "A,B,-" ("-" the blank), as the bag holds them. */
    private static List<String> tiles(String csv) {
        List<String> tiles = new ArrayList<>();
        for (String t : csv.split(",")) {
            tiles.add(t.trim().equals("-") ? "-" : WordList.normalize(t));
        }
        return tiles;
    }

    // ---- reading ----

    synchronized Game get(Accounts.User me, long gameId) {
        expire();
        Game g = games.get(gameId);
        if (g == null || g.index(me.id) < 0 || g.hidden[g.index(me.id)]) {
            throw new ApiError(404, 404, "unknown game " + gameId);
        }
        return g;
    }

    synchronized JsonObject gameJson(long gameId, Accounts.User me) {
        return gameJson(get(me, gameId), me);
    }

    synchronized List<Game> gamesOf(Accounts.User me) {
        expire();
        List<Game> list = new ArrayList<>();
        for (Game g : games.values()) {
            int i = g.index(me.id);
            if (i >= 0 && !g.hidden[i]) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastMove, a.lastMove));
        return list;
    }

    synchronized JsonObject gameList(Accounts.User me) {
        JsonArray list = new JsonArray();
        Set<Long> playing = new HashSet<>();
        for (Game g : gamesOf(me)) {
            list.add(gameJson(g, me));
            if (!g.ended) {
                playing.add(g.players[1 - g.index(me.id)]);
            }
        }
        JsonArray suggested = new JsonArray();
        for (Accounts.User u : accounts.all()) {
            if (suggested.size() < 5 && u != me && !playing.contains(u.id) && !me.blacklist.contains(u.id)
                    && !u.blacklist.contains(me.id)) {
                suggested.add(playerJson(u, me));
            }
        }
        JsonArray gamesConfig = new JsonArray();
        gamesConfig.add(gameConfig("CLASSIC", CLASSIC_TIME));
        gamesConfig.add(gameConfig("FAST", FAST_TIME));
        JsonObject appConfig = new JsonObject();
        appConfig.addProperty("version", 1);
        appConfig.addProperty("friends_panel_friends_ttl", 3600);
        appConfig.add("games_config", gamesConfig);
        JsonArray languages = new JsonArray();
        WordList.LANGUAGES.forEach(languages::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("suggested_opponents", suggested);
        o.add("tournaments", new JsonArray());
        o.add("available_languages", languages);
        o.add("app_config", appConfig);
        o.addProperty("version_status", "OK");
        o.addProperty("unread_conversations", 0);
        o.addProperty("coins", me.coins);
        o.addProperty("count", list.size());
        o.addProperty("time", GameServer.formatDate(System.currentTimeMillis()));
        return o;
    }

    private static JsonObject gameConfig(String id, int[] time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("turn_time", time[0]);
        c.addProperty("tolerance_time", time[1]);
        return c;
    }

    private static String status(Game g, int me) {
        if (g.ended) {
            return "ENDED";
        }
        if (g.players[1] == 0) {
            return "RANDOM";
        }
        if (g.turnsPlayed == 0) {
            return "PENDING_FIRST_MOVE";
        }
        if (!g.random && g.moves[1] == 0) {
            return me == 1 ? "PENDING_MY_APPROVAL" : "PENDING_FRIENDS_APPROVAL";
        }
        return "ACTIVE";
    }

    synchronized JsonObject gameJson(Game g, Accounts.User me) {
        int i = g.index(me.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("created", GameServer.formatDate(g.created));
        o.addProperty("type", g.type);
        o.addProperty("language", g.language);
        o.addProperty("game_status", status(g, i));
        Accounts.User opp = accounts.find(g.players[1 - i]);
        if (opp != null) {
            o.add("opponent", playerJson(opp, me));
        } else {
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            none.addProperty("username", "");
            o.add("opponent", none);
        }
        // an ended game is the turn of the player who did not end it, as the app reads it
        boolean myTurn = g.players[1] != 0 && g.turn == i;
        o.addProperty("my_turn", myTurn);
        o.addProperty("my_score", g.scores[i]);
        o.addProperty("opponent_score", g.scores[1 - i]);
        long left = g.ended || g.players[1] == 0 ? 0 : Math.max(0, (g.deadline() - System.currentTimeMillis()) / 1000);
        o.addProperty("remaining_time", left);
        o.addProperty("expiration_date", GameServer.formatDate(g.deadline()));
        if (g.lastTurn != null) {
            o.add("last_turn", g.lastTurn);
        }
        o.addProperty("turns_played", g.turnsPlayed);
        o.addProperty("turns_passed", g.passes);
        o.addProperty("board_tiles", boardTiles(g));
        o.addProperty("my_rack_tiles", String.join(",", g.racks.get(i)));
        o.addProperty("lang_distribution", g.words.distribution());
        o.addProperty("remaining_tiles", g.bag.size());
        o.addProperty("coins", me.coins);
        JsonArray extras = new JsonArray();
        for (Map.Entry<String, Integer> e : EXTRAS.entrySet()) {
            JsonObject x = new JsonObject();
            x.addProperty("name", e.getKey());
            x.addProperty("cost", e.getValue());
            x.addProperty("used", g.extrasUsed.get(i).contains(e.getKey()));
            x.addProperty("free", false);
            extras.add(x);
        }
        o.add("extras", extras);
        o.addProperty("nudge", !g.ended && g.players[1] != 0 && g.turn != i && !g.nudged[i]);
        o.addProperty("win", g.ended && g.winner == i);
        if (g.endedReason != null) {
            o.addProperty("ended_reason", g.endedReason);
        }
        o.addProperty("chat_enable", true);
        o.addProperty("dictionary_version", g.words.version());
        o.addProperty("my_message_alerts", 0);
        o.addProperty("tag", "");
        return o;
    }

    private static String boardTiles(Game g) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < 225; p++) {
            if (g.board[p] != null) {
                sb.append(sb.length() == 0 ? "" : ",").append(g.blank[p] ? "-" : "").append(g.board[p]).append('|').append(p);
            }
        }
        return sb.toString();
    }

    // ---- deleting ----

    synchronized void delete(Accounts.User me, long gameId) {
        Game g = get(me, gameId);
        if (!g.ended) {
            throw new ApiError(400, 401, "the game is still on");
        }
        g.hidden[g.index(me.id)] = true;
    }

    synchronized void deleteEnded(Accounts.User me) {
        for (Game g : gamesOf(me)) {
            if (g.ended) {
                g.hidden[g.index(me.id)] = true;
            }
        }
    }

    // ---- expiry ----

    private void expire() {
        long now = System.currentTimeMillis();
        for (Game g : games.values()) {
            if (!g.ended && g.players[1] != 0 && now > g.deadline()) {
                finish(g, "EXPIRED", 1 - g.turn);
            }
        }
    }

    private void finish(Game g, String reason, int winner) {
        g.ended = true;
        g.endedReason = reason;
        g.winner = winner;
    }

    private void finishByScore(Game g, String reason) {
        finish(g, reason, g.scores[0] == g.scores[1] ? -1 : g.scores[0] > g.scores[1] ? 0 : 1);
    }

    // ---- turns ----

    /** A played tile as the app sends it: "A|112", "-E|113" (blank), rack tiles for SWAP may lack the position. */
    private static String[] parseTile(String token) {
        String t = token.trim();
        boolean isBlank = t.startsWith("-");
        if (isBlank) {
            t = t.substring(1);
        }
        int bar = t.indexOf('|');
        String letter = (bar >= 0 ? t.substring(0, bar) : t).trim();
        String pos = bar >= 0 ? t.substring(bar + 1).trim() : "";
        return new String[] {isBlank ? "-" : "", WordList.normalize(letter), pos};
    }

    synchronized JsonObject turn(Accounts.User me, long gameId, JsonObject body, boolean test) {
        Game g = get(me, gameId);
        int i = g.index(me.id);
        String type = Json.str(body, "type");
        Long played = Json.lng(body, "turns_played");
        if (g.ended || (played != null && played != g.turnsPlayed)) {
            throw new ApiError(400, 401, "the game has moved on");
        }
        if (type == null) {
            throw new ApiError(400, 400, "turn type missing");
        }
        if (type.equals("RESIGN")) {
            g.resignedBy = i;
            finish(g, "RESIGNED", g.players[1] == 0 ? -1 : 1 - i);
            endTurn(g, i, type, null, null, 0);
            push(g, i, type);
            return status(g, i, "");
        }
        if (g.players[1] == 0) {
            throw new ApiError(400, 412, "awaiting an opponent");
        }
        if (g.turn != i) {
            throw new ApiError(400, 401, "not your turn");
        }
        String tiles = Json.str(body, "played_tiles");
        List<String[]> list = new ArrayList<>();
        if (tiles != null && !tiles.trim().isEmpty()) {
            for (String token : tiles.split(",")) {
                list.add(parseTile(token));
            }
        }
        String replacement = "";
        switch (type) {
            case "PLACE_TILE":
                replacement = place(g, i, list, test);
                break;
            case "PASS":
                g.passes++;
                endTurn(g, i, type, null, null, 0);
                break;
            case "SWAP":
                replacement = swap(g, i, list);
                break;
            case "REJECT":
                if (g.random || i != 1 || g.moves[1] > 0) {
                    throw new ApiError(400, 401, "only an invited player may reject, before the first move");
                }
                finish(g, "REJECTED", -1);
                endTurn(g, i, type, null, null, 0);
                break;
            default:
                throw new ApiError(400, 400, "unknown turn type " + type);
        }
        if (!g.ended && g.passes >= PASSES_TO_END) {
            finishByScore(g, "PASSED");
        }
        push(g, i, type);
        return status(g, i, replacement);
    }

    /** The push the other player's device gets through GCM after a turn or a nudge, as the app's notification types
     *  read it (the inviter's first move tells the invited player of the new game; a move that ends the game by score
     *  tells them they won or lost; a fast game's turns have their own types, with the time left to play). */
    private void push(Game g, int i, String type) {
        Accounts.User me = accounts.find(g.players[i]);
        Accounts.User them = accounts.find(g.players[1 - i]);
        if (them == null || them.pushId == null) {
            return;
        }
        boolean fast = g.type.equals("FAST") && !g.ended;
        String kind = type.equals("NUDGE") ? type
                : g.turnsPlayed == 1 && !g.ended ? (fast ? "NEW_FAST_GAME" : "NEW_GAME")
                : g.ended && g.winner >= 0 && !type.equals("RESIGN") ? (g.winner == i ? "YOU_LOST" : "YOU_WIN")
                : (type.equals("PLACE_TILE") ? "USER_PLAYED" : "USER_" + type) + (fast ? "_FAST" : "");
        long left = (g.deadline() - System.currentTimeMillis()) / 1000;
        GCMServer.send(them.pushId, Map.of("content", "data.TYPE=" + kind + "&data.GID=" + g.id + "&data.U=" + me.id
                + "&data.OPP=" + URLEncoder.encode(me.username, StandardCharsets.UTF_8)
                + "&data.LTP=" + (g.lastTurn == null ? 0 : g.lastTurn.get("turn_points").getAsInt())
                + (fast ? "&data.RTM=" + (left >= 3600 ? left / 3600 + " h" : left / 60 + " min") : "")));
    }

    private JsonObject status(Game g, int i, String replacement) {
        JsonObject o = new JsonObject();
        o.addProperty("game_status", status(g, i));
        o.addProperty("my_score", g.scores[i]);
        o.addProperty("opponent_score", g.scores[1 - i]);
        if (g.endedReason != null) {
            o.addProperty("ended_reason", g.endedReason);
        }
        o.addProperty("player_bonus_coins", 0);
        o.addProperty("score_for_bonus", 0);
        o.addProperty("replacement_tiles", replacement);
        o.addProperty("turns_played", g.turnsPlayed);
        o.addProperty("ad", false);
        o.addProperty("win", g.ended && g.winner == i);
        o.addProperty("player_won_coins", 0);
        return o;
    }

    private void endTurn(Game g, int i, String type, String words, String tiles, int points) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        if (words != null) {
            t.addProperty("words", words);
        }
        if (tiles != null) {
            t.addProperty("played_tiles", tiles);
        }
        t.addProperty("turn_points", points);
        t.addProperty("play_date", GameServer.formatDate(System.currentTimeMillis()));
        g.lastTurn = t;
        g.turnsPlayed++;
        g.moves[i]++;
        g.turn = 1 - i;
        g.lastMove = System.currentTimeMillis();
        g.nudged[0] = false;
        g.nudged[1] = false;
    }

    /** Takes the tiles out of a copy of the rack: blanks by "-", the others by letter; null when one is missing. */
    private static List<String> takeFromRack(List<String> rack, List<String[]> tiles) {
        List<String> left = new ArrayList<>(rack);
        for (String[] t : tiles) {
            if (!left.remove(t[0].equals("-") ? "-" : t[1])) {
                return null;
            }
        }
        return left;
    }

    private String swap(Game g, int i, List<String[]> tiles) {
        if (tiles.isEmpty()) {
            throw new ApiError(400, 100, "no tiles to swap");
        }
        if (g.bag.size() < RACK) {
            throw new ApiError(400, 100, "the bag is too small to swap");
        }
        List<String> left = takeFromRack(g.racks.get(i), tiles);
        if (left == null) {
            throw new ApiError(400, 401, "those tiles are not on your rack");
        }
        List<String> rack = g.racks.get(i);
        rack.clear();
        rack.addAll(left);
        List<String> drawn = draw(g, rack, tiles.size());
        for (String[] t : tiles) {
            g.bag.add(t[0].equals("-") ? "-" : t[1]);
        }
        g.passes++;
        endTurn(g, i, "SWAP", null, null, 0);
        return String.join(",", drawn);
    }

    private String place(Game g, int i, List<String[]> tiles, boolean test) {
        if (tiles.isEmpty()) {
            throw new ApiError(400, 220, "no tiles placed");
        }
        List<String> left = takeFromRack(g.racks.get(i), tiles);
        if (left == null) {
            throw new ApiError(400, 401, "those tiles are not on your rack");
        }
        String[] board = g.board.clone();
        boolean[] blank = g.blank.clone();
        boolean[] fresh = new boolean[225];
        boolean emptyBoard = true;
        for (String b : g.board) {
            emptyBoard &= b == null;
        }
        int min = 225;
        int max = -1;
        boolean sameRow = true;
        boolean sameCol = true;
        int first = -1;
        StringBuilder playedTiles = new StringBuilder();
        for (String[] t : tiles) {
            int p;
            try {
                p = Integer.parseInt(t[2]);
            } catch (NumberFormatException e) {
                throw new ApiError(400, 220, "tile without a board position");
            }
            if (p < 0 || p >= 225 || board[p] != null || t[1].length() != 1 || !g.words.letters.containsKey(t[1])) {
                throw new ApiError(400, 220, "tile misplaced: " + t[0] + t[1] + "|" + t[2]);
            }
            board[p] = t[1];
            blank[p] = t[0].equals("-");
            fresh[p] = true;
            if (first < 0) {
                first = p;
            }
            sameRow &= p / 15 == first / 15;
            sameCol &= p % 15 == first % 15;
            min = Math.min(min, p);
            max = Math.max(max, p);
            playedTiles.append(playedTiles.length() == 0 ? "" : ",").append(blank[p] ? "-" : "").append(t[1]).append('|').append(p);
        }
        if (!sameRow && !sameCol) {
            throw new ApiError(400, 220, "the tiles are not in one line");
        }
        int step = tiles.size() > 1 && !sameRow ? 15 : 1;
        for (int p = min; p <= max; p += step) {
            if (board[p] == null) {
                throw new ApiError(400, 220, "the tiles leave a gap");
            }
        }
        if (emptyBoard && !fresh[CENTER]) {
            throw new ApiError(400, 220, "the first word must cover the centre");
        }
        List<int[]> words = new ArrayList<>();
        if (tiles.size() > 1) {
            addWord(words, span(board, min, step));
            for (int p = min; p <= max; p += step) {
                if (fresh[p]) {
                    addWord(words, span(board, p, step == 1 ? 15 : 1));
                }
            }
        } else {
            addWord(words, span(board, min, 1));
            addWord(words, span(board, min, 15));
        }
        if (words.isEmpty()) {
            throw new ApiError(400, 220, "the tiles make no word");
        }
        boolean touches = emptyBoard;
        int points = 0;
        List<String> spelled = new ArrayList<>();
        List<String> wrong = new ArrayList<>();
        for (int[] w : words) {
            StringBuilder sb = new StringBuilder();
            int sum = 0;
            int wordMul = 1;
            for (int p = w[0]; p <= w[1]; p += w[2]) {
                sb.append(board[p]);
                int letterMul = 1;
                if (fresh[p]) {
                    switch (positionType(p)) {
                        case 'D': wordMul *= 2; break;
                        case 'T': wordMul *= 3; break;
                        case '2': letterMul = 2; break;
                        case '3': letterMul = 3; break;
                        default: break;
                    }
                } else {
                    touches = true;
                }
                if (!blank[p]) {
                    sum += g.words.points(board[p]) * letterMul;
                }
            }
            points += sum * wordMul;
            spelled.add(sb.toString());
            if (!test && !g.words.isWord(sb.toString())) {
                wrong.add(sb.toString());
            }
        }
        if (!touches) {
            throw new ApiError(400, 220, "the word must touch the tiles on the board");
        }
        if (!wrong.isEmpty()) {
            throw new ApiError(400, 210, "not in the dictionary: " + String.join(", ", wrong));
        }
        System.arraycopy(board, 0, g.board, 0, 225);
        System.arraycopy(blank, 0, g.blank, 0, 225);
        List<String> rack = g.racks.get(i);
        rack.clear();
        rack.addAll(left);
        List<String> drawn = draw(g, rack, RACK - rack.size());
        g.scores[i] += points;
        g.passes = 0;
        g.bestTurn[i] = Math.max(g.bestTurn[i], points);
        for (String w : spelled) {
            if (w.length() > g.longestWord[i].length()) {
                g.longestWord[i] = w;
            }
        }
        endTurn(g, i, "PLACE_TILE", String.join("-", spelled), playedTiles.toString(), points);
        if (rack.isEmpty() && g.bag.isEmpty()) {
            int rest = 0;
            for (String l : g.racks.get(1 - i)) {
                rest += l.equals("-") ? 0 : g.words.points(l);
            }
            g.scores[i] += rest;
            g.scores[1 - i] -= rest;
            finishByScore(g, "FINISHED");
        }
        return String.join(",", drawn);
    }

    /** The run of tiles through p along step: {start, end, step}. */
    private static int[] span(String[] board, int p, int step) {
        int start = p;
        int end = p;
        if (step == 1) {
            while (start % 15 > 0 && board[start - 1] != null) {
                start--;
            }
            while (end % 15 < 14 && board[end + 1] != null) {
                end++;
            }
        } else {
            while (start - 15 >= 0 && board[start - 15] != null) {
                start -= 15;
            }
            while (end + 15 < 225 && board[end + 15] != null) {
                end += 15;
            }
        }
        return new int[] {start, end, step};
    }

    private static void addWord(List<int[]> words, int[] w) {
        if (w[0] == w[1]) {
            return;
        }
        for (int[] other : words) {
            if (other[0] == w[0] && other[2] == w[2]) {
                return;
            }
        }
        words.add(w);
    }

    /** The same layout as the app's model/Board.getBoardPositionType. */
    static char positionType(int boardPosition) {
        int boardRow = boardPosition % 15;
        int boardColumn = boardPosition / 15;
        int centerRow = Math.abs(boardRow - 8 + 1);
        int centerColumn = Math.abs(boardColumn - 8 + 1);
        if (centerRow > centerColumn) {
            int aux = centerRow;
            centerRow = centerColumn;
            centerColumn = aux;
        }
        char[] boardTypes = new char[] {'*', 'E', 'E', 'E', 'E', 'E', 'E', 'E',
                '-', '-', 'E', 'E', 'E', 'E', 'E', 'E',
                '-', '-', '3', 'E', 'E', 'E', 'E', 'E',
                '-', '2', '-', '-', 'E', 'E', 'E', 'E',
                'D', '-', '-', '-', '3', 'E', 'E', 'E',
                '-', '3', '-', '-', '-', '2', 'E', 'E',
                '-', '-', 'D', '-', '-', '-', '3', 'E',
                '-', '-', '-', '3', '-', 'T', '-', '-'};
        if (boardPosition >= 225 || boardPosition < 0) {
            return 'E';
        }
        return boardTypes[(centerColumn * 8) + centerRow];
    }

    // ---- extras ----

    synchronized Object extra(Accounts.User me, long gameId, JsonObject body) {
        Game g = get(me, gameId);
        int i = g.index(me.id);
        String extra = Json.str(body, "extra");
        Integer cost = extra == null ? null : EXTRAS.get(extra);
        if (cost == null) {
            throw new ApiError(400, 400, "unknown extra " + extra);
        }
        if (extra.equals("WORD_DEFINITION")) {
            List<String> asked = new ArrayList<>();
            JsonElement w = body.get("words");
            if (w != null && w.isJsonArray()) {
                w.getAsJsonArray().forEach(e -> asked.add(e.getAsString()));
            } else if (g.lastTurn != null && g.lastTurn.has("words")) {
                Collections.addAll(asked, g.lastTurn.get("words").getAsString().split("-"));
            }
            List<String> known = new ArrayList<>();
            for (String word : asked) {
                if (g.words.isWord(word)) {
                    known.add(WordList.normalize(word));
                }
            }
            if (known.isEmpty()) {
                throw new ApiError(400, 281, "word not found");
            }
            charge(me, cost);
            StringBuilder html = new StringBuilder("<html><body>");
            for (String word : known) {
                html.append("<h2>").append(word).append("</h2><p>").append(word)
                        .append(g.language.equals("ES") ? ": palabra válida del diccionario español." : ": a valid English word.")
                        .append("</p>");
            }
            html.append("</body></html>");
            JsonObject o = new JsonObject();
            o.addProperty("html_content", html.toString());
            return o;
        }
        if (!g.extrasUsed.get(i).contains(extra)) {
            charge(me, cost);
            g.extrasUsed.get(i).add(extra);
        }
        JsonObject o = new JsonObject();
        if (extra.equals("STOCK_PILE")) {
            Map<String, Integer> counts = new TreeMap<>();
            List<String> unseen = new ArrayList<>(g.bag);
            unseen.addAll(g.racks.get(1 - i));
            for (String l : unseen) {
                counts.merge(l, 1, Integer::sum);
            }
            counts.forEach(o::addProperty);
        }
        return o;
    }

    private void charge(Accounts.User me, int cost) {
        synchronized (accounts) {
            if (me.coins < cost) {
                throw new ApiError(400, 2011, "not enough coins");
            }
            me.coins -= cost;
        }
    }

    // ---- nudges ----

    synchronized void nudge(Accounts.User me, long gameId) {
        Game g = get(me, gameId);
        int i = g.index(me.id);
        if (g.ended || g.players[1] == 0 || g.turn == i || g.nudged[i]) {
            throw new ApiError(400, 412, "nothing to nudge in this game");
        }
        g.nudged[i] = true;
        push(g, i, "NUDGE");
    }

    // ---- players and stats ----

    synchronized JsonObject stats(Accounts.User u) {
        int played = 0, won = 0, lost = 0, resigned = 0, top = 0, best = 0;
        String topLang = "", bestLang = "", longest = "", longestLang = "";
        for (Game g : games.values()) {
            int i = g.index(u.id);
            if (i < 0 || g.players[1] == 0) {
                continue;
            }
            if (g.bestTurn[i] > top) {
                top = g.bestTurn[i];
                topLang = g.language;
            }
            if (g.longestWord[i].length() > longest.length()) {
                longest = g.longestWord[i];
                longestLang = g.language;
            }
            if (g.ended) {
                played++;
                won += g.winner == i ? 1 : 0;
                lost += g.winner == 1 - i ? 1 : 0;
                resigned += g.resignedBy == i ? 1 : 0;
                if (g.scores[i] > best) {
                    best = g.scores[i];
                    bestLang = g.language;
                }
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("top_play", top);
        s.addProperty("top_play_language", topLang);
        s.addProperty("best_game_points", best);
        s.addProperty("best_game_language", bestLang);
        s.addProperty("longest_word", longest);
        s.addProperty("longest_word_language", longestLang);
        s.addProperty("games_resign", resigned);
        s.addProperty("games_lost", lost);
        s.addProperty("games_played", played);
        s.addProperty("games_won", won);
        return s;
    }

    /** The achievements: {id, title, description, stat counted, count needed, reward coins}. */
    static final String[][] ACHIEVEMENTS = {
            {"1", "Primera partida", "Termina una partida", "games_played", "1", "10"},
            {"2", "Primera victoria", "Gana una partida", "games_won", "1", "20"},
            {"3", "Diez victorias", "Gana diez partidas", "games_won", "10", "50"},
    };

    /** AchievementListDTO: those of the status (OBTAINED, NOT_OBTAINED; all when null), reached by the user's stats. */
    synchronized JsonObject achievements(Accounts.User u, String status) {
        JsonObject stats = stats(u);
        JsonArray list = new JsonArray();
        for (String[] a : ACHIEVEMENTS) {
            int have = stats.get(a[3]).getAsInt();
            int need = Integer.parseInt(a[4]);
            String state = have >= need ? "OBTAINED" : "NOT_OBTAINED";
            if (status != null && !status.equals(state)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(a[0]));
            o.addProperty("title", a[1]);
            o.addProperty("description", a[2]);
            o.addProperty("percent", Math.min(100, have * 100 / need));
            o.addProperty("rewards", Integer.parseInt(a[5]));
            o.addProperty("status", state);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", list.size());
        return o;
    }

    /** PlayerDTO: the user, its stats, and the wins between it and the viewer. */
    synchronized JsonObject playerJson(Accounts.User u, Accounts.User viewer) {
        JsonObject o = accounts.userJson(u, viewer, u == viewer);
        o.add("stats", stats(u));
        o.addProperty("is_pro", false);
        int mine = 0, theirs = 0, words = 0;
        for (Game g : games.values()) {
            int i = g.index(u.id);
            if (i >= 0) {
                words += g.moves[i];
            }
            int v = g.index(viewer.id);
            if (viewer != u && i >= 0 && v >= 0 && g.ended) {
                mine += g.winner == v ? 1 : 0;
                theirs += g.winner == i ? 1 : 0;
            }
        }
        if (viewer != u) {
            o.addProperty("my_wins", mine);
            o.addProperty("opponent_wins", theirs);
        }
        o.addProperty("total_words_played", words);
        return o;
    }
}
