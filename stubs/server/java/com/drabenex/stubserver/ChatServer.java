// Stand-in for the game's XMPP chat server (the one the app's chat reaches with Smack 4.0.7 on port 5222 of the API
// host): plain TCP on loopback, SASL PLAIN checked against the game stand-in's sessions, bind, session, roster,
// presence, ping, last activity, disco, and the app's own protocol (conversations, messages with their acks and read
// receipts, chat states, deletes, sync, history, user data), answered from what the clients send and kept in memory.
// Tests: ChatServer chat = ChatServer.start(port, gameServer) (port 0 picks a free one), chat.stop().
package com.drabenex.stubserver;

import com.drabenex.stubserver.XmlReader.Element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChatServer {

    public static final int DEFAULT_PORT = 5222;

    static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    static final String NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String NS_ROSTER = "jabber:iq:roster";
    static final String NS_LAST = "jabber:iq:last";
    static final String NS_PING = "urn:xmpp:ping";
    static final String NS_DISCO_INFO = "http://jabber.org/protocol/disco#info";
    static final String NS_DISCO_ITEMS = "http://jabber.org/protocol/disco#items";
    static final String NS_CHATSTATES = "http://jabber.org/protocol/chatstates";
    static final String NS_CONVERSATION = "com:drabenex:conversation";
    static final String NS_MESSAGE = "com:drabenex:message";
    static final String NS_SYNC = "drabenex:iq:sync";
    static final String NS_HISTORY = "drabenex:iq:history";
    static final String NS_USERS = "drabenex:iq:users";
    static final String NS_ACK = "com:drabenex:ack";
    static final String NS_SENDER = "com:drabenex:sender";
    static final String NS_BADGE = "com:drabenex:badge";
    static final String NS_EVENT = "com:drabenex:event";
    static final String NS_MORE = "com:drabenex:more";

    /** Missed messages of a conversation replayed at sync; older ones are announced with a <more> for history. */
    static final int SYNC_PAGE = 25;

    private static final class Conversation {
        final String id;
        final String type;
        final List<Long> users;
        final List<Msg> messages = new ArrayList<>();
        /** user -> time they deleted the conversation: they see only what came later */
        final Map<Long, Long> clearedAt = new HashMap<>();

        Conversation(String id, String type, List<Long> users) {
            this.id = id;
            this.type = type;
            this.users = users;
        }
    }

    private static final class Msg {
        final String id;
        final long sender;
        final String senderResource;
        final String trackingId;
        final long time;
        final List<Element> content;
        final Set<Long> hiddenFor = new HashSet<>();
        final Map<Long, Long> readBy = new HashMap<>();
        boolean deleted;

        Msg(String id, long sender, String senderResource, String trackingId, long time, List<Element> content) {
            this.id = id;
            this.sender = sender;
            this.senderResource = senderResource;
            this.trackingId = trackingId;
            this.time = time;
            this.content = content;
        }
    }

    /** An ack or event for a user, kept for the sync of devices that were away. */
    private static final class Notice {
        final long time;
        final String conversationId;
        final Element ext;

        Notice(long time, String conversationId, Element ext) {
            this.time = time;
            this.conversationId = conversationId;
            this.ext = ext;
        }
    }

    private static final class RosterItem {
        String name;
        String subscription = "none";
        boolean ask;
    }

    private final GameServer game;
    private final ServerSocket serverSocket;
    private final ExecutorService executor;
    private final long startTime = System.currentTimeMillis();

    private final Map<Long, List<Session>> online = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** user -> contact localpart -> item */
    private final Map<Long, Map<String, RosterItem>> rosters = new HashMap<>();
    /** user -> users waiting for their subscription answer */
    private final Map<Long, Set<Long>> pendingSubscriptions = new HashMap<>();
    private final Map<Long, Long> lastSeen = new HashMap<>();
    private final Map<Long, List<Notice>> notices = new HashMap<>();
    private long clock;
    private int nextConversation = 1;
    private int nextMessage = 1;
    private int nextStanza = 1;

    private ChatServer(int port, GameServer game) throws IOException {
        this.game = game;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-chat-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts the chat server on 127.0.0.1:port (0: a free port), checking logins against the game stand-in. */
    public static ChatServer start(int port, GameServer game) throws IOException {
        ChatServer s = new ChatServer(port, game);
        s.executor.execute(s::acceptLoop);
        return s;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        List<Session> all = new ArrayList<>();
        synchronized (this) {
            online.values().forEach(all::addAll);
        }
        for (Session s : all) {
            s.close();
        }
        executor.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                executor.execute(new Session(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- one client connection ----

    private final class Session implements Runnable {
        final Socket socket;
        Writer out;
        String domain = "127.0.0.1";
        long userId;
        String resource;
        boolean bound;
        boolean available;
        Element presence;
        volatile boolean closed;

        Session(Socket socket) {
            this.socket = socket;
        }

        String bare() {
            return userId + "@" + domain;
        }

        String full() {
            return bare() + "/" + resource;
        }

        void send(String xml) {
            synchronized (this) {
                if (closed) {
                    return;
                }
                try {
                    out.write(xml);
                    out.flush();
                } catch (IOException e) {
                    closed = true;
                }
            }
        }

        void send(Element e) {
            send(e.toXml());
        }

        void close() {
            synchronized (this) {
                closed = true;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        @Override
        public void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                Reader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                XmlReader xml = new XmlReader(in);
                boolean authenticated = false;
                for (Element e; (e = xml.next()) != null; ) {
                    if (e.name.equals("stream:stream")) {
                        openStream(e, authenticated);
                    } else if (e.name.startsWith("/")) {
                        send("</stream:stream>");
                        break;
                    } else if (!authenticated) {
                        if (e.name.equals("auth") && NS_SASL.equals(e.ns())) {
                            String data = e.text.toString().trim();
                            if (data.isEmpty() || data.equals("=")) {
                                send(new Element("challenge", NS_SASL));
                                Element response = xml.next();
                                data = response == null ? "" : response.text.toString().trim();
                            }
                            if (!"PLAIN".equals(e.attr("mechanism"))) {
                                send(new Element("failure", NS_SASL).add(new Element("invalid-mechanism")));
                            } else if (authenticate(data)) {
                                send(new Element("success", NS_SASL));
                                authenticated = true;
                                xml = new XmlReader(in); // the client restarts the stream
                            } else {
                                send(new Element("failure", NS_SASL).add(new Element("not-authorized")));
                            }
                        } else {
                            send("<stream:error><not-authorized xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/>"
                                    + "</stream:error></stream:stream>");
                            break;
                        }
                    } else {
                        stanza(this, e);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the connection ends
            } finally {
                close();
                ended(this);
            }
        }

        private void openStream(Element header, boolean authenticated) {
            if (header.attr("to") != null && !header.attr("to").isEmpty()) {
                domain = header.attr("to");
            }
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\""
                    + " xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"" + UUID.randomUUID().toString().substring(0, 8)
                    + "\" from=\"" + XmlReader.escape(domain) + "\" version=\"1.0\" xml:lang=\"en\">");
            Element features = new Element("stream:features");
            if (authenticated) {
                features.add(new Element("bind", NS_BIND)).add(new Element("session", NS_SESSION));
            } else {
                features.add(new Element("mechanisms", NS_SASL).add(new Element("mechanism").text("PLAIN")));
            }
            send(features);
        }

        /** SASL PLAIN: authzid NUL authcid NUL password; the user is "<id>" or "<id>@host", the password a session. */
        private boolean authenticate(String base64) {
            String[] parts;
            try {
                parts = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8).split("\u0000", -1);
            } catch (IllegalArgumentException e) {
                return false;
            }
            if (parts.length != 3) {
                return false;
            }
            String user = parts[1].isEmpty() ? parts[0] : parts[1];
            if (user.contains("@")) {
                user = user.substring(0, user.indexOf('@'));
            }
            Long sessionUser = game.getUserIdForSession(parts[2]);
            if (sessionUser == null || !String.valueOf(sessionUser).equals(user)) {
                return false;
            }
            userId = sessionUser;
            return true;
        }
    }

    // ---- helpers ----

    private synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static String local(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        return at < 0 || (slash >= 0 && slash < at) ? null : jid.substring(0, at);
    }

    private static String resource(String jid) {
        int slash = jid == null ? -1 : jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }

    private static Long userOf(String jid) {
        String local = local(jid);
        try {
            return local == null ? null : Long.valueOf(local);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Session> sessions(long userId) {
        List<Session> list = online.get(userId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private Element reply(Session s, Element iq, String type) {
        return new Element("iq").attr("type", type).attr("id", iq.attr("id")).attr("from", iq.attr("to")).attr("to", s.full());
    }

    private void iqError(Session s, Element iq, String errorType, String condition) {
        Element e = reply(s, iq, "error");
        if (!iq.children.isEmpty()) {
            e.add(iq.children.get(0));
        }
        e.add(new Element("error").attr("type", errorType).add(new Element(condition, NS_STANZAS)));
        s.send(e);
    }

    private Element fromConversation(Session to, Conversation c, String type) {
        return new Element("message").attr("type", type).attr("from", c.id + "@" + to.domain).attr("to", to.full());
    }

    private static boolean visible(Conversation c, Msg m, long userId) {
        return !m.deleted && !m.hiddenFor.contains(userId) && m.time > c.clearedAt.getOrDefault(userId, 0L);
    }

    private List<Msg> visibleMessages(Conversation c, long userId) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : c.messages) {
            if (visible(c, m, userId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Msg find(Conversation c, String messageId) {
        for (Msg m : c.messages) {
            if (m.id.equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /** The conversation a JID names, when that user takes part in it. */
    private Conversation conversationFor(String jid, long userId) {
        Conversation c = conversations.get(String.valueOf(local(jid)));
        return c != null && c.users.contains(userId) ? c : null;
    }

    private Element chatMessage(Session to, Conversation c, Msg m) {
        Element e = fromConversation(to, c, "chat").attr("id", m.id);
        m.content.forEach(e::add);
        return e.add(new Element("sender", NS_SENDER).attr("id", m.sender).attr("time", m.time));
    }

    private static Element senderAck(Msg m) {
        return new Element("ack", NS_ACK)
                .add(new Element("trackingId").text(m.trackingId == null ? "" : m.trackingId))
                .add(new Element("messageId").text(m.id))
                .add(new Element("delivered").attr("id", m.sender).attr("time", m.time));
    }

    /** Sends an ack or event to the user's sessions (but the one with skipResource) and keeps it for their sync. */
    private void notice(long userId, Conversation c, Element ext, long time, String skipResource) {
        notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Notice(time, c.id, ext));
        for (Session s : sessions(userId)) {
            if (!s.resource.equals(skipResource)) {
                s.send(fromConversation(s, c, "normal").attr("id", "n" + nextStanza++).add(ext));
            }
        }
    }

    private int unread(Conversation c, long userId) {
        int n = 0;
        for (Msg m : c.messages) {
            if (m.sender != userId && visible(c, m, userId) && !m.readBy.containsKey(userId)) {
                n++;
            }
        }
        return n;
    }

    private Element badge(Session to, Conversation c) {
        return fromConversation(to, c, "normal").attr("id", "b" + nextStanza++)
                .add(new Element("badge", NS_BADGE).attr("unread", unread(c, to.userId)));
    }

    private Element conversationElement(Conversation c) {
        StringBuilder users = new StringBuilder();
        for (Long u : c.users) {
            users.append(users.length() > 0 ? "," : "").append(u);
        }
        return new Element("conversation", NS_CONVERSATION)
                .add(new Element("id").text(c.id))
                .add(new Element("type").text(c.type))
                .add(new Element("users").text(users));
    }

    // ---- stanzas ----

    private synchronized void stanza(Session s, Element e) {
        if (e.name.equals("iq")) {
            iq(s, e);
        } else if (!s.bound) {
            return;
        } else if (e.name.equals("message")) {
            message(s, e);
        } else if (e.name.equals("presence")) {
            presence(s, e);
        }
    }

    private synchronized void ended(Session s) {
        if (!s.bound) {
            return;
        }
        List<Session> list = online.get(s.userId);
        if (list != null) {
            list.remove(s);
            if (list.isEmpty()) {
                online.remove(s.userId);
            }
        }
        lastSeen.put(s.userId, now());
        if (s.available) {
            s.available = false;
            broadcastPresence(s, new Element("presence").attr("type", "unavailable"));
        }
    }

    // ---- IQ ----

    private void iq(Session s, Element iq) {
        String type = iq.attr("type");
        String to = iq.attr("to");
        Element q = iq.children.isEmpty() ? null : iq.children.get(0);
        String key = q == null ? "" : q.name + " " + q.ns();
        if (!s.bound) {
            if ("set".equals(type) && key.equals("bind " + NS_BIND)) {
                bind(s, iq, q);
            } else if ("get".equals(type) || "set".equals(type)) {
                iqError(s, iq, "auth", "not-authorized");
            }
            return;
        }
        // addressed to another connected client: passed on
        Long toUser = userOf(to);
        if (toUser != null && resource(to) != null && !to.equals(s.full())) {
            for (Session other : sessions(toUser)) {
                if (other.resource.equals(resource(to))) {
                    iq.attr("from", s.full());
                    other.send(iq);
                    return;
                }
            }
            if ("get".equals(type) || "set".equals(type)) {
                iqError(s, iq, "cancel", "service-unavailable");
            }
            return;
        }
        if (!"get".equals(type) && !"set".equals(type)) {
            return; // results and errors for the server: nothing to do
        }
        boolean get = "get".equals(type);
        switch (key) {
            case "session " + NS_SESSION:
            case "ping " + NS_PING:
                s.send(reply(s, iq, "result"));
                break;
            case "bind " + NS_BIND:
                iqError(s, iq, "cancel", "not-allowed");
                break;
            case "query " + NS_ROSTER:
                roster(s, iq, q, get);
                break;
            case "query " + NS_LAST:
                lastActivity(s, iq, get);
                break;
            case "query " + NS_DISCO_INFO:
            case "query " + NS_DISCO_ITEMS:
                disco(s, iq, q, get);
                break;
            case "create " + NS_CONVERSATION:
                createConversation(s, iq, q, get);
                break;
            case "query " + NS_CONVERSATION:
                queryConversation(s, iq, q, get);
                break;
            case "delete " + NS_CONVERSATION:
                deleteConversation(s, iq, get);
                break;
            case "delete " + NS_MESSAGE:
                deleteMessage(s, iq, q, get);
                break;
            case "query " + NS_SYNC:
                sync(s, iq, q, get);
                break;
            case "query " + NS_HISTORY:
                history(s, iq, q, get);
                break;
            case "userQuery " + NS_USERS:
                users(s, iq, q, get);
                break;
            default:
                iqError(s, iq, "cancel", "service-unavailable");
        }
    }

    private void bind(Session s, Element iq, Element bind) {
        String wanted = bind.childText("resource");
        s.resource = wanted == null || wanted.isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : wanted;
        for (Session old : sessions(s.userId)) {
            if (old.resource.equals(s.resource)) {
                old.send("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error></stream:stream>");
                old.bound = false;
                old.close();
                online.get(s.userId).remove(old);
            }
        }
        s.bound = true;
        online.computeIfAbsent(s.userId, k -> new ArrayList<>()).add(s);
        s.send(reply(s, iq, "result").add(new Element("bind", NS_BIND).add(new Element("jid").text(s.full()))));
    }

    private Map<String, RosterItem> rosterOf(long userId) {
        return rosters.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private static Element itemElement(String contact, String domain, RosterItem item) {
        Element e = new Element("item").attr("jid", contact + "@" + domain).attr("name", item.name)
                .attr("subscription", item.subscription);
        return item.ask ? e.attr("ask", "subscribe") : e;
    }

    private void rosterPush(long userId, String contact, RosterItem item) {
        for (Session s : sessions(userId)) {
            Element e = item != null ? itemElement(contact, s.domain, item)
                    : new Element("item").attr("jid", contact + "@" + s.domain).attr("subscription", "remove");
            s.send(new Element("iq").attr("type", "set").attr("id", "push" + nextStanza++).attr("to", s.full())
                    .add(new Element("query", NS_ROSTER).add(e)));
        }
    }

    private void roster(Session s, Element iq, Element q, boolean get) {
        if (get) {
            Element result = new Element("query", NS_ROSTER);
            for (Map.Entry<String, RosterItem> e : rosterOf(s.userId).entrySet()) {
                result.add(itemElement(e.getKey(), s.domain, e.getValue()));
            }
            s.send(reply(s, iq, "result").add(result));
            return;
        }
        Element item = q.child("item");
        String contact = item == null ? null : local(item.attr("jid"));
        if (contact == null) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        if ("remove".equals(item.attr("subscription"))) {
            rosterOf(s.userId).remove(contact);
            rosterPush(s.userId, contact, null);
        } else {
            RosterItem r = rosterOf(s.userId).computeIfAbsent(contact, k -> new RosterItem());
            r.name = item.attr("name");
            rosterPush(s.userId, contact, r);
        }
        s.send(reply(s, iq, "result"));
    }

    private boolean isOnline(long userId) {
        return online.containsKey(userId);
    }

    private long lastActivityMillis(long userId) {
        if (isOnline(userId)) {
            return System.currentTimeMillis();
        }
        Long seen = lastSeen.get(userId);
        if (seen != null) {
            return seen;
        }
        Accounts.User u = game.accounts().find(userId);
        return u == null ? startTime : u.lastLog;
    }

    private void lastActivity(Session s, Element iq, boolean get) {
        if (!get) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        Long user = userOf(iq.attr("to"));
        long since;
        if (user == null) {
            since = startTime;
        } else if (game.accounts().find(user) == null) {
            iqError(s, iq, "cancel", "item-not-found");
            return;
        } else {
            since = lastActivityMillis(user);
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - since) / 1000);
        s.send(reply(s, iq, "result").add(new Element("query", NS_LAST).attr("seconds", seconds)));
    }

    private void disco(Session s, Element iq, Element q, boolean get) {
        if (!get) {
            iqError(s, iq, "cancel", "service-unavailable");
            return;
        }
        Element result = new Element("query", q.ns());
        String to = iq.attr("to");
        if (NS_DISCO_INFO.equals(q.ns()) && (to == null || to.equals(s.domain))) {
            result.add(new Element("identity").attr("category", "server").attr("type", "im").attr("name", "stub chat"));
            for (String f : new String[] {NS_DISCO_INFO, NS_DISCO_ITEMS, NS_PING, NS_LAST, NS_ROSTER}) {
                result.add(new Element("feature").attr("var", f));
            }
        }
        s.send(reply(s, iq, "result").add(result));
    }

    // ---- the app's conversations ----

    private void createConversation(Session s, Element iq, Element q, boolean get) {
        if (get) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        TreeSet<Long> users = new TreeSet<>();
        users.add(s.userId);
        String list = q.childText("users");
        try {
            for (String u : (list == null ? "" : list).split(",")) {
                if (!u.trim().isEmpty()) {
                    users.add(Long.valueOf(u.trim()));
                }
            }
        } catch (NumberFormatException e) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        for (long u : users) {
            if (game.accounts().find(u) == null) {
                iqError(s, iq, "cancel", "item-not-found");
                return;
            }
        }
        String type = q.childText("type") == null || q.childText("type").isEmpty() ? "SINGLE" : q.childText("type");
        Conversation found = null;
        for (Conversation c : conversations.values()) {
            if (c.type.equals(type) && new TreeSet<>(c.users).equals(users)) {
                found = c;
                break;
            }
        }
        if (found == null) {
            found = new Conversation("c" + nextConversation++, type, new ArrayList<>(users));
            conversations.put(found.id, found);
        }
        s.send(reply(s, iq, "result").add(conversationElement(found)));
    }

    private void queryConversation(Session s, Element iq, Element q, boolean get) {
        Conversation c = conversations.get(String.valueOf(q.childText("id")));
        if (!get || c == null || !c.users.contains(s.userId)) {
            iqError(s, iq, "cancel", "item-not-found");
            return;
        }
        s.send(reply(s, iq, "result").add(conversationElement(c)));
    }

    /** Deletes the conversation for this user only: they keep seeing what is written in it afterwards. */
    private void deleteConversation(Session s, Element iq, boolean get) {
        Conversation c = conversationFor(iq.attr("to"), s.userId);
        if (get || c == null) {
            iqError(s, iq, "cancel", "item-not-found");
            return;
        }
        long t = now();
        c.clearedAt.put(s.userId, t);
        notice(s.userId, c, new Element("event", NS_EVENT).attr("type", "DC").add(new Element("date").text(t)), t, s.resource);
        s.send(reply(s, iq, "result").add(new Element("query", NS_CONVERSATION)));
    }

    /** The author deletes a message for everyone; anyone else only for themselves. */
    private void deleteMessage(Session s, Element iq, Element q, boolean get) {
        Conversation c = conversationFor(iq.attr("to"), s.userId);
        String id = q.childText("id");
        if (get || c == null || id == null) {
            iqError(s, iq, "cancel", "item-not-found");
            return;
        }
        Msg m = find(c, id);
        if (m != null && visible(c, m, s.userId)) {
            long t = now();
            Element event = new Element("event", NS_EVENT).attr("type", "DM").add(new Element("messageId").text(id));
            if (m.sender == s.userId) {
                m.deleted = true;
                for (long u : c.users) {
                    notice(u, c, event, t, u == s.userId ? s.resource : null);
                }
            } else {
                m.hiddenFor.add(s.userId);
                notice(s.userId, c, event, t, s.resource);
            }
        }
        s.send(reply(s, iq, "result").add(new Element("deleted", NS_MESSAGE).add(new Element("id").text(id))));
    }

    /** What the user missed since the date (ms): messages, then acks and events, then unread counts, then the result. */
    private void sync(Session s, Element iq, Element q, boolean get) {
        if (!get) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        long since;
        try {
            since = q.attr("date") == null ? 0 : Long.parseLong(q.attr("date"));
        } catch (NumberFormatException e) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (!c.users.contains(s.userId)) {
                continue;
            }
            List<Msg> all = visibleMessages(c, s.userId);
            if (!all.isEmpty()) {
                mine.add(c);
            }
            List<Msg> missed = new ArrayList<>();
            for (Msg m : all) {
                if (m.time > since) {
                    missed.add(m);
                }
            }
            if (missed.size() > SYNC_PAGE) {
                List<Msg> older = missed.subList(0, missed.size() - SYNC_PAGE);
                Msg head = older.get(0);
                Msg tail = older.get(older.size() - 1);
                s.send(fromConversation(s, c, "chat").attr("id", "more-" + head.id + "-" + tail.id)
                        .add(new Element("more", NS_MORE).attr("total", older.size()).attr("time", tail.time)
                                .add(new Element("head").text(head.id)).add(new Element("tail").text(tail.id))));
                missed = missed.subList(missed.size() - SYNC_PAGE, missed.size());
            }
            for (Msg m : missed) {
                if (m.sender == s.userId && s.resource.equals(m.senderResource)) {
                    s.send(fromConversation(s, c, "normal").attr("id", "n" + nextStanza++).add(senderAck(m)));
                } else {
                    s.send(chatMessage(s, c, m));
                }
            }
        }
        for (Notice n : notices.getOrDefault(s.userId, new ArrayList<>())) {
            Conversation c = conversations.get(n.conversationId);
            if (n.time > since && c != null) {
                s.send(fromConversation(s, c, "normal").attr("id", "n" + nextStanza++).add(n.ext));
            }
        }
        for (Conversation c : mine) {
            s.send(badge(s, c));
        }
        s.send(reply(s, iq, "result").add(new Element("query", NS_SYNC).attr("result", "ok")));
    }

    /** The stored messages of a conversation, from head to tail (server ids) or all, then the result. */
    private void history(Session s, Element iq, Element q, boolean get) {
        Conversation c = conversations.get(String.valueOf(q.attr("conversation_id")));
        if (!get || c == null || !c.users.contains(s.userId)) {
            s.send(reply(s, iq, "result").add(new Element("query", NS_HISTORY).attr("result", "error")));
            return;
        }
        List<Msg> all = visibleMessages(c, s.userId);
        int from = 0;
        int to = all.size() - 1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id.equals(q.childText("head"))) {
                from = i;
            }
            if (all.get(i).id.equals(q.childText("tail"))) {
                to = i;
            }
        }
        for (int i = Math.min(from, to); i <= Math.max(from, to) && i < all.size(); i++) {
            s.send(chatMessage(s, c, all.get(i)));
        }
        s.send(reply(s, iq, "result").add(new Element("query", NS_HISTORY).attr("result", "ok")));
    }

    /** Data of the asked users, from the game stand-in's accounts and what the chat saw of them. */
    private void users(Session s, Element iq, Element q, boolean get) {
        if (!get) {
            iqError(s, iq, "modify", "bad-request");
            return;
        }
        Accounts accounts = game.accounts();
        Element result = new Element("userQuery", NS_USERS);
        synchronized (accounts) {
            Accounts.User me = accounts.find(s.userId);
            for (Element asked : q.children) {
                Long id;
                try {
                    id = Long.valueOf(asked.attr("id"));
                } catch (NumberFormatException e) {
                    continue;
                }
                Accounts.User u = accounts.find(id);
                if (u == null || !asked.name.equals("user")) {
                    continue;
                }
                result.add(new Element("user").attr("id", id).attr("name", u.visibleName()).attr("photo", u.photoUrl)
                        .attr("lastActivity", lastActivityMillis(id)).attr("facebookId", u.social.get("Facebook"))
                        .attr("favorite", me != null && me.favorites.contains(id))
                        .attr("blocked", me != null && me.blacklist.contains(id))
                        .attr("crackme", true)); // a player of the game's server plays this app, whose chat reads media
            }
        }
        s.send(reply(s, iq, "result").add(result));
    }

    // ---- messages ----

    private void message(Session s, Element e) {
        String type = e.attr("type");
        if ("error".equals(type)) {
            return;
        }
        String to = e.attr("to");
        Conversation c = conversations.get(String.valueOf(local(to)));
        if (c == null) {
            Long user = userOf(to);
            if (user != null && game.accounts().find(user) != null) {
                // a plain message to a user: passed on to their sessions (the one named, if any)
                e.attr("from", s.full());
                for (Session other : sessions(user)) {
                    if (resource(to) == null || other.resource.equals(resource(to))) {
                        other.send(e.attr("to", other.full()));
                    }
                }
            } else {
                s.send(new Element("message").attr("type", "error").attr("id", e.attr("id")).attr("from", to)
                        .attr("to", s.full()).add(new Element("error").attr("type", "cancel")
                                .add(new Element("item-not-found", NS_STANZAS))));
            }
            return;
        }
        if (!c.users.contains(s.userId)) {
            s.send(new Element("message").attr("type", "error").attr("id", e.attr("id")).attr("from", to)
                    .attr("to", s.full()).add(new Element("error").attr("type", "auth")
                            .add(new Element("forbidden", NS_STANZAS))));
            return;
        }
        boolean content = e.child("body") != null;
        for (Element child : e.children) {
            content |= child.name.equals("custom") && child.ns() != null && child.ns().startsWith("com:drabenex:");
        }
        Element ack = e.child("ack", NS_ACK);
        Element state = e.childNs(NS_CHATSTATES);
        if (content) {
            newMessage(s, c, e);
        } else if (ack != null) {
            readReceipt(s, c, ack);
        } else if (state != null) {
            for (long u : c.users) {
                if (u == s.userId) {
                    continue;
                }
                for (Session other : sessions(u)) {
                    other.send(fromConversation(other, c, "chat").add(state)
                            .add(new Element("sender", NS_SENDER).attr("id", s.userId)));
                }
            }
        }
    }

    /** Stores a chat message, relays it to the other sessions of the conversation and acks it to its sender. */
    private void newMessage(Session s, Conversation c, Element e) {
        List<Element> content = new ArrayList<>();
        for (Element child : e.children) {
            if (!NS_SENDER.equals(child.ns()) && !NS_ACK.equals(child.ns())) {
                content.add(child);
            }
        }
        Msg m = new Msg("m" + nextMessage++, s.userId, s.resource, e.attr("id"), now(), content);
        c.messages.add(m);
        for (long u : c.users) {
            for (Session other : sessions(u)) {
                if (other != s) {
                    other.send(chatMessage(other, c, m));
                }
            }
        }
        s.send(fromConversation(s, c, "normal").attr("id", "n" + nextStanza++).add(senderAck(m)));
    }

    /**
     * A read receipt up to a message: every earlier message of the others that this user had not read yet is marked
     * read, acked to its author (received and read by this user) and to the reader's other devices; the reader gets
     * the conversation's new unread count.
     */
    private void readReceipt(Session s, Conversation c, Element ack) {
        Msg upTo = find(c, String.valueOf(ack.childText("messageId")));
        if (upTo == null) {
            return;
        }
        long t = now();
        for (Msg m : c.messages) {
            if (m.time > upTo.time) {
                break;
            }
            if (m.sender == s.userId || !visible(c, m, s.userId) || m.readBy.containsKey(s.userId)) {
                continue;
            }
            m.readBy.put(s.userId, t);
            Element ext = new Element("ack", NS_ACK).add(new Element("messageId").text(m.id))
                    .add(new Element("received").add(new Element("user").attr("id", s.userId).attr("time", t)))
                    .add(new Element("read").add(new Element("user").attr("id", s.userId).attr("time", t)));
            notice(m.sender, c, ext, t, null);
            notice(s.userId, c, ext, t, s.resource);
        }
        for (Session own : sessions(s.userId)) {
            own.send(badge(own, c));
        }
    }

    // ---- presence and subscriptions ----

    private static String addSubscription(String current, boolean to) {
        String other = to ? "from" : "to";
        return current.equals(other) || current.equals("both") ? "both" : (to ? "to" : "from");
    }

    private static String removeSubscription(String current, boolean to) {
        String other = to ? "from" : "to";
        return current.equals(other) || current.equals("both") ? other : "none";
    }

    /** Users whose roster has this user with a subscription to their presence. */
    private List<Long> subscribers(long userId) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Map<String, RosterItem>> r : rosters.entrySet()) {
            RosterItem item = r.getValue().get(String.valueOf(userId));
            if (item != null && (item.subscription.equals("to") || item.subscription.equals("both"))) {
                list.add(r.getKey());
            }
        }
        return list;
    }

    private void sendPresence(Session from, Session to, Element presence) {
        Element p = new Element("presence").attr("from", from.full()).attr("to", to.full());
        presence.attrs.forEach((k, v) -> {
            if (k.equals("type")) {
                p.attr(k, v);
            }
        });
        presence.children.forEach(p::add);
        to.send(p);
    }

    private void broadcastPresence(Session s, Element presence) {
        for (long u : subscribers(s.userId)) {
            for (Session other : sessions(u)) {
                if (other != s) {
                    sendPresence(s, other, presence);
                }
            }
        }
    }

    private void presence(Session s, Element e) {
        String type = e.attr("type");
        String to = e.attr("to");
        if (to == null) {
            if (type == null || type.equals("available")) {
                boolean initial = !s.available;
                s.available = true;
                s.presence = e;
                broadcastPresence(s, e);
                if (initial) {
                    for (Map.Entry<String, RosterItem> item : rosterOf(s.userId).entrySet()) {
                        Long contact = userOf(item.getKey() + "@" + s.domain);
                        if (contact != null && (item.getValue().subscription.equals("to") || item.getValue().subscription.equals("both"))) {
                            for (Session other : sessions(contact)) {
                                if (other.available) {
                                    sendPresence(other, s, other.presence);
                                }
                            }
                        }
                    }
                    for (long asker : pendingSubscriptions.getOrDefault(s.userId, new HashSet<>())) {
                        s.send(new Element("presence").attr("type", "subscribe").attr("from", asker + "@" + s.domain)
                                .attr("to", s.bare()));
                    }
                }
            } else if (type.equals("unavailable")) {
                s.available = false;
                lastSeen.put(s.userId, now());
                broadcastPresence(s, e);
            }
            return;
        }
        Long target = userOf(to);
        if (target == null || game.accounts().find(target) == null || type != null && type.equals("probe")) {
            return;
        }
        String me = String.valueOf(s.userId);
        String them = String.valueOf(target);
        if ("subscribe".equals(type)) {
            RosterItem mine = rosterOf(s.userId).computeIfAbsent(them, k -> new RosterItem());
            if (!mine.subscription.equals("to") && !mine.subscription.equals("both")) {
                mine.ask = true;
                rosterPush(s.userId, them, mine);
                pendingSubscriptions.computeIfAbsent(target, k -> new LinkedHashSet<>()).add(s.userId);
                for (Session other : sessions(target)) {
                    other.send(new Element("presence").attr("type", "subscribe").attr("from", s.bare()).attr("to", other.bare()));
                }
            } else {
                s.send(new Element("presence").attr("type", "subscribed").attr("from", target + "@" + s.domain).attr("to", s.bare()));
            }
        } else if ("subscribed".equals(type)) {
            // this user lets target see their presence
            Set<Long> pending = pendingSubscriptions.get(s.userId);
            if (pending != null) {
                pending.remove(target);
            }
            RosterItem mine = rosterOf(s.userId).computeIfAbsent(them, k -> new RosterItem());
            RosterItem theirs = rosterOf(target).computeIfAbsent(me, k -> new RosterItem());
            String mineBefore = mine.subscription;
            String theirsBefore = theirs.subscription + theirs.ask;
            mine.subscription = addSubscription(mine.subscription, false);
            theirs.subscription = addSubscription(theirs.subscription, true);
            theirs.ask = false;
            if (!mineBefore.equals(mine.subscription)) {
                rosterPush(s.userId, them, mine);
            }
            if (!theirsBefore.equals(theirs.subscription + theirs.ask)) {
                rosterPush(target, me, theirs);
                for (Session other : sessions(target)) {
                    other.send(new Element("presence").attr("type", "subscribed").attr("from", s.bare()).attr("to", other.bare()));
                    for (Session own : sessions(s.userId)) {
                        if (own.available) {
                            sendPresence(own, other, own.presence);
                        }
                    }
                }
            }
        } else if ("unsubscribe".equals(type) || "unsubscribed".equals(type)) {
            boolean unsubscribe = type.equals("unsubscribe"); // this user stops seeing target; else target stops seeing this user
            RosterItem mine = rosterOf(s.userId).get(them);
            RosterItem theirs = rosterOf(target).get(me);
            if (mine != null) {
                mine.subscription = removeSubscription(mine.subscription, unsubscribe);
                mine.ask = false;
                rosterPush(s.userId, them, mine);
            }
            if (theirs != null) {
                theirs.subscription = removeSubscription(theirs.subscription, !unsubscribe);
                rosterPush(target, me, theirs);
            }
            for (Session other : sessions(target)) {
                other.send(new Element("presence").attr("type", type).attr("from", s.bare()).attr("to", other.bare()));
            }
        } else {
            // directed presence
            for (Session other : sessions(target)) {
                if (resource(to) == null || other.resource.equals(resource(to))) {
                    sendPresence(s, other, e);
                }
            }
        }
    }
}
