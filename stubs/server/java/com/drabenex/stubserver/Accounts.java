// Stand-in for the Apalabrados game server's accounts: users, session cookies, social ids, favourites,
// blacklist, remote preferences, push ids, profile pictures, coins, the coin shop, feature flags and the tile skins
// (each user in a skins test group, split by id, with the free trial's time left).
package com.drabenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Accounts {

    static final String COOKIE_NAME = "apalabrados_session";
    static final int START_COINS = 100;

    /** Coin packs: product id -> {coins, price in cents}. */
    static final Map<String, int[]> PACKS = new LinkedHashMap<>();
    /** Skins: id -> price. The app lists its own classic skin. */
    static final Map<String, Integer> SKINS = new LinkedHashMap<>();
    static final String[] SKIN_GROUPS = {"BUY_ONLY_GROUP", "FREE_TRIAL_GROUP", "CONTROL_GROUP"};
    static final int SKIN_TRIAL_SECONDS = 3600;
    /** The Play store id of the validator subscription (the app's product "monthly_validator_item"). */
    static final String VALIDATOR_SKU = "com.drabenex.apalabrados.unlimitedvalidatorsubscription";

    static {
        PACKS.put("coins_pack_100", new int[] {100, 99});
        PACKS.put("coins_pack_400", new int[] {400, 299});
        PACKS.put("coins_pack_1000", new int[] {1000, 599});
        SKINS.put("ocean", 80);
        SKINS.put("gold", 250);
    }

    static final class User {
        final long id;
        String email;
        String username;
        String password;
        JsonElement gender;
        JsonElement birthdate;
        JsonElement nationality;
        final Map<String, String> social = new HashMap<>();
        final Set<Long> favorites = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Set<Long> reported = new HashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();
        final Set<String> deviceIds = new HashSet<>();
        final Set<String> transactions = new HashSet<>();
        final Set<String> skins = new HashSet<>();
        final Map<String, Boolean> features = new LinkedHashMap<>();
        JsonObject preferences = new JsonObject();
        String pushId;
        String photoUrl;
        String selectedSkin;
        long skinTrialStart;
        int coins = START_COINS;
        long lastLog = System.currentTimeMillis();

        User(long id) {
            this.id = id;
            features.put("monthly_validator_subscription", true);
        }

        String visibleName() {
            return username != null ? username : ("user" + id);
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    // ---- lookups ----

    synchronized User get(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(404, 303, "unknown user " + id);
        }
        return u;
    }

    synchronized User find(long id) {
        return users.get(id);
    }

    synchronized List<User> all() {
        return new ArrayList<>(users.values());
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User byUsername(String name) {
        for (User u : users.values()) {
            if (u.username != null && name != null && u.username.equalsIgnoreCase(name.trim())) {
                return u;
            }
        }
        return null;
    }

    private User bySocial(String key, String socialId) {
        for (User u : users.values()) {
            if (socialId != null && socialId.equals(u.social.get(key))) {
                return u;
            }
        }
        return null;
    }

    // ---- sessions ----

    synchronized String newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        sessions.put(sb.toString(), u.id);
        u.lastLog = System.currentTimeMillis();
        return sb.toString();
    }

    synchronized Long sessionUser(String value) {
        return value == null ? null : sessions.get(value);
    }

    synchronized void endSession(String value) {
        sessions.remove(value);
    }

    synchronized void dropSessions(long userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    // ---- login and sign-up (UserInfo / SocialAccountDTO bodies) ----

    private static void rememberDevice(User u, JsonObject userInfo) {
        JsonObject device = Json.obj(userInfo, "user_device");
        if (device == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : device.entrySet()) {
            String key = e.getKey().toLowerCase(Locale.ROOT);
            if (key.contains("id") && !key.contains("notification") && e.getValue().isJsonPrimitive()) {
                u.deviceIds.add(e.getValue().getAsString());
            }
        }
        String push = Json.str(device, "notification_id");
        if (push != null && !push.isEmpty()) {
            u.pushId = push;
        }
    }

    private static boolean knownDevice(User u, JsonObject userInfo) {
        JsonObject device = Json.obj(userInfo, "user_device");
        if (device != null) {
            for (Map.Entry<String, JsonElement> e : device.entrySet()) {
                String key = e.getKey().toLowerCase(Locale.ROOT);
                if (key.contains("id") && !key.contains("notification") && e.getValue().isJsonPrimitive()
                        && u.deviceIds.contains(e.getValue().getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized User login(JsonObject info) {
        String email = Json.str(info, "email");
        String username = Json.str(info, "username");
        String password = Json.str(info, "password");
        User u = email != null && !email.isEmpty() ? byEmail(email) : byUsername(username);
        if (u == null && email != null) {
            u = byUsername(email);
        }
        if (u == null) {
            throw new ApiError(400, 303, "email or username not registered");
        }
        if (password != null && !password.isEmpty()) {
            if (u.password == null || !u.password.equals(password)) {
                throw new ApiError(400, 604, "wrong password");
            }
        } else if (u.password != null && !knownDevice(u, info)) {
            // a login without password is the app's silent re-login: only from a device the user signed in on
            throw new ApiError(400, 604, "password required on this device");
        }
        rememberDevice(u, info);
        return u;
    }

    synchronized User create(JsonObject info) {
        String email = Json.str(info, "email");
        String username = Json.str(info, "username");
        String password = Json.str(info, "password");
        if (email != null && !email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, 211, "invalid email");
            }
            if (byEmail(email) != null) {
                throw new ApiError(400, 202, "email already registered");
            }
        }
        if (username != null && !username.isEmpty()) {
            checkUsername(username, null);
        }
        if (password != null && password.length() < 4) {
            throw new ApiError(400, 213, "invalid password");
        }
        User u = new User(nextId++);
        u.email = email == null || email.isEmpty() ? null : email.trim();
        u.username = username == null || username.isEmpty() ? null : username.trim();
        if (u.username == null) {
            String base = u.email != null ? u.email.substring(0, u.email.indexOf('@')) : "player";
            u.username = base.replaceAll("[^A-Za-z0-9_.]", "");
            if (u.username.isEmpty() || byUsername(u.username) != null) {
                u.username = u.username + u.id;
            }
        }
        u.password = password == null || password.isEmpty() ? null : password;
        u.birthdate = info.get("birthdate");
        u.gender = info.get("gender");
        u.nationality = info.get("nationality");
        rememberDevice(u, info);
        users.put(u.id, u);
        return u;
    }

    private void checkUsername(String username, User self) {
        if (!username.trim().matches("[\\p{L}0-9_.\\-]{3,20}")) {
            throw new ApiError(400, 212, "invalid username");
        }
        User other = byUsername(username);
        if (other != null && other != self) {
            throw new ApiError(400, 201, "username already registered");
        }
    }

    /** SocialAccountDTO: network, social id, name, nested UserInfo. */
    static String[] social(JsonObject body) {
        String key = Json.str(body, "network");
        String id = Json.str(body, "social_id");
        String name = Json.str(body, "username");
        return new String[] {key == null ? "Facebook" : key, id, name};
    }

    synchronized User socialLogin(JsonObject body, boolean createOnly) {
        String[] s = social(body);
        if (s[1] == null || s[1].isEmpty()) {
            throw new ApiError(400, 607, "social credentials invalid");
        }
        User u = bySocial(s[0], s[1]);
        JsonObject info = Json.obj(body, "user_info");
        if (info == null) {
            info = new JsonObject();
        }
        if (u == null) {
            JsonObject create = info.deepCopy();
            if (Json.str(create, "username") == null && s[2] != null) {
                String name = s[2].contains("@") ? s[2].substring(0, s[2].indexOf('@')) : s[2];
                name = name.replaceAll("[^\\p{L}0-9_.]", "");
                create.addProperty("username", byUsername(name) == null && name.length() >= 3 ? name : name + nextId);
            }
            u = create(create);
            u.social.put(s[0], s[1]);
        } else if (createOnly) {
            throw new ApiError(400, 607, "social account already registered");
        } else {
            rememberDevice(u, info);
        }
        return u;
    }

    synchronized User socialLink(User me, JsonObject body) {
        String[] s = social(body);
        if (s[1] == null || s[1].isEmpty()) {
            throw new ApiError(400, 607, "social credentials invalid");
        }
        User other = bySocial(s[0], s[1]);
        if (other != null && other != me) {
            other.social.remove(s[0]);
        }
        me.social.put(s[0], s[1]);
        return me;
    }

    synchronized User checkSocial(JsonObject body) {
        String[] s = social(body);
        User u = bySocial(s[0], s[1]);
        if (u == null) {
            throw new ApiError(404, 303, "social account not registered");
        }
        return u;
    }

    synchronized void updateProfile(User me, JsonObject info) {
        String username = Json.str(info, "username");
        String newPassword = Json.str(info, "new_password", "password");
        String email = Json.str(info, "email");
        boolean newUsername = username != null && !username.isEmpty() && !username.equalsIgnoreCase(me.visibleName());
        boolean newEmail = email != null && !email.isEmpty() && !email.equalsIgnoreCase(me.email);
        boolean newPass = newPassword != null && !newPassword.isEmpty();
        if (newUsername) {
            checkUsername(username, me);
        }
        if (newEmail) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, 211, "invalid email");
            }
            if (byEmail(email) != null) {
                throw new ApiError(400, 202, "email already registered");
            }
        }
        if (newPass && newPassword.length() < 4) {
            throw new ApiError(400, 213, "invalid password");
        }
        // every field checked: a refused change saves nothing
        if (newUsername) {
            me.username = username.trim();
        }
        if (newEmail) {
            me.email = email.trim();
        }
        if (newPass) {
            me.password = newPassword;
        }
        for (String k : new String[] {"gender", "birthdate", "nationality"}) {
            JsonElement v = info.get(k);
            if (v != null && !v.isJsonNull()) {
                if (k.equals("gender")) {
                    me.gender = v;
                } else if (k.equals("birthdate")) {
                    me.birthdate = v;
                } else {
                    me.nationality = v;
                }
            }
        }
        rememberDevice(me, info);
    }

    synchronized void resetPassword(JsonObject info) {
        String email = Json.str(info, "email");
        if (email == null || byEmail(email) == null) {
            throw new ApiError(400, 303, "email not registered");
        }
    }

    synchronized void registerDevice(User me, JsonObject device) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("user_device", device);
        rememberDevice(me, wrapper);
    }

    synchronized List<User> search(String query, User me) {
        List<User> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (User u : users.values()) {
            if (u == me || q.isEmpty()) {
                continue;
            }
            boolean match = u.visibleName().toLowerCase(Locale.ROOT).contains(q)
                    || (u.email != null && u.email.equalsIgnoreCase(q))
                    || u.social.containsValue(query.trim());
            if (match) {
                found.add(u);
            }
        }
        return found;
    }

    // ---- shop ----

    synchronized JsonObject purchase(User me, JsonObject transaction) {
        String text = transaction.toString();
        String pack = null;
        for (String id : PACKS.keySet()) {
            if (text.contains(id) && (pack == null || id.length() > pack.length())) {
                pack = id;
            }
        }
        if (pack == null) {
            throw new ApiError(400, 2001, "the transaction names no known product");
        }
        if (me.transactions.add(text)) {
            me.coins += PACKS.get(pack)[0];
        }
        JsonArray list = new JsonArray();
        list.add(pack);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static JsonObject products() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> e : PACKS.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("product_id", e.getKey());
            p.addProperty("pro_product_id", e.getKey());
            p.addProperty("amazon_product_id", e.getKey());
            p.addProperty("amazon_pro_product_id", e.getKey());
            p.addProperty("type", "COIN_ITEM");
            p.addProperty("coins", e.getValue()[0]);
            p.addProperty("price", e.getValue()[1] / 100f);
            list.add(p);
        }
        JsonObject validator = new JsonObject();
        validator.addProperty("name", "monthly_validator_item");
        validator.addProperty("product_id", VALIDATOR_SKU);
        JsonObject store = new JsonObject();
        store.addProperty("DEFAULT", VALIDATOR_SKU);
        JsonObject stores = new JsonObject();
        stores.add("GOOGLEPLAY", store);
        validator.add("product_ids", stores);
        validator.addProperty("type", "APP_ITEM");
        validator.addProperty("price", 1.99f);
        list.add(validator);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    synchronized void buySkin(User me, String skin) {
        Integer price = SKINS.get(skin);
        if (price == null) {
            throw new ApiError(404, 2012, "unknown skin " + skin);
        }
        if (me.skins.contains(skin)) {
            return;
        }
        if (me.coins < price) {
            throw new ApiError(400, 2011, "not enough coins");
        }
        me.coins -= price;
        me.skins.add(skin);
    }

    /** null: back to the default skin. */
    synchronized void selectSkin(User me, String skin) {
        if (skin == null) {
            me.selectedSkin = null;
            return;
        }
        if (!SKINS.containsKey(skin)) {
            throw new ApiError(404, 2012, "unknown skin " + skin);
        }
        if (!me.skins.contains(skin)) {
            if (skinTrialLeft(me) == 0) {
                throw new ApiError(400, 2013, "skin not bought");
            }
            if (me.skinTrialStart == 0) {
                me.skinTrialStart = System.currentTimeMillis();
            }
        }
        me.selectedSkin = skin;
    }

    /** The skins test group the user falls in: users are split among the groups by id. */
    private static String skinGroup(User me) {
        return SKIN_GROUPS[(int) (me.id % SKIN_GROUPS.length)];
    }

    /** Seconds left of the skins' free trial: none outside the trial group, all of it until the first skin tried. */
    private static long skinTrialLeft(User me) {
        if (!"FREE_TRIAL_GROUP".equals(skinGroup(me))) {
            return 0;
        }
        long used = me.skinTrialStart == 0 ? 0 : (System.currentTimeMillis() - me.skinTrialStart) / 1000;
        return Math.max(0, SKIN_TRIAL_SECONDS - used);
    }

    synchronized JsonArray features(User me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Boolean> f : me.features.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", f.getKey());
            o.addProperty("value", f.getValue());
            list.add(o);
        }
        return list;
    }

    synchronized JsonObject skins(User me) {
        String[][] colors = {{"ocean", "#BFE3F5", "#0B3A57", "theme_01"}, {"gold", "#F7D774", "#5A4300", "theme_02"}};
        JsonArray list = new JsonArray();
        for (String[] c : colors) {
            JsonArray letters = new JsonArray();
            for (String type : new String[] {"PLAYED", "LAST_PLAYED", "RACK"}) {
                JsonObject l = new JsonObject();
                l.addProperty("hexa_color", c[2]);
                l.addProperty("type", type);
                letters.add(l);
            }
            JsonObject s = new JsonObject();
            s.addProperty("skin_id", c[0]);
            s.add("letters", letters);
            s.addProperty("alpha_tile", 255);
            s.addProperty("hexa_tile_color", c[1]);
            s.addProperty("skin_code", c[3]); // the app names each skin by its string resource
            s.addProperty("skin_trial_timeout", skinTrialLeft(me));
            s.addProperty("price", SKINS.get(c[0]));
            s.addProperty("bought", me.skins.contains(c[0]));
            s.addProperty("selected", c[0].equals(me.selectedSkin));
            list.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("skins", list);
        out.addProperty("group_type", skinGroup(me));
        return out;
    }

    // ---- JSON of a user (UserDTO; PlayerDTO adds its fields on top) ----

    synchronized JsonObject userJson(User u, User viewer, boolean withPrivate) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.visibleName());
        if (withPrivate) {
            o.addProperty("email", u.email == null ? "" : u.email);
            o.addProperty("has_pass", u.password != null);
        }
        String fb = u.social.get("Facebook");
        if (fb != null) { // left out for a player with no Facebook: the app reads any id as linked
            o.addProperty("facebook_id", fb);
            o.addProperty("facebook_name", u.visibleName());
        }
        o.addProperty("fb_show_name", !Boolean.FALSE.equals(Json.bool(u.preferences, "fb_show_name")));
        o.addProperty("fb_show_picture", !Boolean.FALSE.equals(Json.bool(u.preferences, "fb_show_picture")));
        o.addProperty("is_app_user", true);
        if (u.photoUrl != null) {
            o.addProperty("photo_url", u.photoUrl);
        }
        if (viewer != null && viewer != u) {
            boolean fav = viewer.favorites.contains(u.id);
            o.addProperty("is_favorite", fav);
            o.addProperty("is_blacklisted", viewer.blacklist.contains(u.id));
        }
        o.addProperty("friends_count", u.favorites.size());
        o.addProperty("last_log", GameServer.formatDate(u.lastLog));
        return o;
    }

    /** The same plus the fields the login screens store (echoed as the app sent them). */
    synchronized JsonObject loginJson(User u) {
        JsonObject o = userJson(u, null, true);
        if (u.gender != null && !u.gender.isJsonNull()) {
            o.add("gender", u.gender);
        }
        if (u.birthdate != null && !u.birthdate.isJsonNull()) {
            o.add("birthdate", u.birthdate);
        }
        if (u.nationality != null && !u.nationality.isJsonNull()) {
            o.add("nationality", u.nationality);
        }
        return o;
    }

    synchronized JsonObject userList(List<User> list, User viewer) {
        JsonArray arr = new JsonArray();
        for (User u : list) {
            arr.add(userJson(u, viewer, false));
        }
        JsonObject o = new JsonObject();
        o.add("list", arr);
        o.addProperty("total", list.size());
        return o;
    }
}
