// Stand-in for the Jira server that the debug-build bug reporter (tools/bugcatcher/JiraConnector) files issues on:
// a small in-memory HTTP server on loopback (JDK HttpServer, Gson) answering the REST calls the connector makes:
// GET /rest/api/2/myself (basic-auth check against the users given with addUser), GET /rest/api/2/project/<KEY>/versions,
// POST /rest/api/2/issue and POST /rest/api/2/issue/<key>/attachments (multipart, needs X-Atlassian-Token: no-check).
// JiraServer.start(0) in tests; the app finds it through the system property apalabrados.jira.
package com.drabenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JiraServer {

    private static final Pattern VERSIONS = Pattern.compile("/rest/api/2/project/([^/]+)/versions");
    private static final Pattern ATTACHMENTS = Pattern.compile("/rest/api/2/issue/([^/]+)/attachments");

    /** An issue as filed, with the attachments uploaded to it. */
    public static final class Issue {
        private final String id;
        private final String key;
        private final JsonObject fields;
        private final List<Attachment> attachments = new ArrayList<>();

        Issue(String id, String key, JsonObject fields) {
            this.id = id;
            this.key = key;
            this.fields = fields;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getProject() {
            return name(fields.get("project"), "key");
        }

        public String getSummary() {
            return text(fields.get("summary"));
        }

        public String getDescription() {
            return text(fields.get("description"));
        }

        public String getIssueType() {
            return name(fields.get("issuetype"), "name");
        }

        /** ids of the "versions" (affects versions) field */
        public List<String> getVersions() {
            return ids(fields.get("versions"));
        }

        public List<String> getFixVersions() {
            return ids(fields.get("fixVersions"));
        }

        /** the whole "fields" object as posted */
        public JsonObject getFields() {
            return fields;
        }

        public synchronized List<Attachment> getAttachments() {
            return new ArrayList<>(attachments);
        }

        private static String text(JsonElement e) {
            return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
        }

        private static String name(JsonElement e, String member) {
            return e != null && e.isJsonObject() ? text(e.getAsJsonObject().get(member)) : null;
        }

        private static List<String> ids(JsonElement e) {
            List<String> ids = new ArrayList<>();
            if (e != null && e.isJsonArray()) {
                for (JsonElement v : e.getAsJsonArray()) {
                    ids.add(name(v, "id"));
                }
            }
            return ids;
        }
    }

    public static final class Attachment {
        private final String fileName;
        private final byte[] content;

        Attachment(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content.clone();
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> users = new HashMap<>();
    /** project key -> versions (oldest first, as Jira lists them) */
    private final Map<String, JsonArray> versions = new HashMap<>();
    private final List<Issue> issues = new ArrayList<>();
    private int nextVersionId = 10000;
    private int nextIssueId = 10000;
    private int nextAttachmentId = 10000;

    private JiraServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-jira-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static JiraServer start(int port) throws IOException {
        JiraServer s = new JiraServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void addUser(String name, String password) {
        users.put(name, password);
    }

    /** Adds a version to the project's list (after the ones already there); returns its id. */
    public synchronized String addVersion(String project, String name, boolean released) {
        String id = String.valueOf(nextVersionId++);
        JsonObject v = new JsonObject();
        v.addProperty("self", base() + "/rest/api/2/version/" + id);
        v.addProperty("id", id);
        v.addProperty("name", name);
        v.addProperty("archived", false);
        v.addProperty("released", released);
        // Every version gets projectId 10000 whatever its project, where Jira puts the id of the
        // version's own project.
        v.addProperty("projectId", 10000);
        versions.computeIfAbsent(project, k -> new JsonArray()).add(v);
        return id;
    }

    public synchronized List<Issue> getIssues() {
        return new ArrayList<>(issues);
    }

    /** The issue with that key, or null. */
    public synchronized Issue getIssue(String key) {
        for (Issue issue : issues) {
            if (issue.key.equals(key)) {
                return issue;
            }
        }
        return null;
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String user = authenticatedUser(ex);
            if (user == null) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"protected-area\"");
                error(ex, 401, "You are not authenticated. Authentication required to perform this operation.");
                return;
            }
            Matcher m;
            // Answers only self, name, displayName and active; Jira's answer also carries the
            // email address, avatar URLs, time zone and more.
            if (method.equals("GET") && path.equals("/rest/api/2/myself")) {
                JsonObject o = new JsonObject();
                o.addProperty("self", base() + "/rest/api/2/user?username=" + user);
                o.addProperty("name", user);
                o.addProperty("displayName", user);
                o.addProperty("active", true);
                send(ex, 200, o);
            } else if (method.equals("GET") && (m = VERSIONS.matcher(path)).matches()) {
                JsonArray list;
                synchronized (this) {
                    list = versions.get(m.group(1));
                    list = list == null ? null : list.deepCopy();
                }
                if (list == null) {
                    error(ex, 404, "No project could be found with key '" + m.group(1) + "'.");
                } else {
                    send(ex, 200, list);
                }
            } else if (method.equals("POST") && path.equals("/rest/api/2/issue")) {
                createIssue(ex);
            } else if (method.equals("POST") && (m = ATTACHMENTS.matcher(path)).matches()) {
                addAttachment(ex, m.group(1));
            } else {
                error(ex, 404, "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized String authenticatedUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String name = decoded.substring(0, colon);
        String password = users.get(name);
        return password != null && password.equals(decoded.substring(colon + 1)) ? name : null;
    }

    private void createIssue(HttpExchange ex) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            error(ex, 400, "Bad request body");
            return;
        }
        JsonObject fields = body.has("fields") && body.get("fields").isJsonObject() ? body.getAsJsonObject("fields") : null;
        Issue issue = fields == null ? null : new Issue(null, null, fields);
        // Only checks that these fields are present, so any project key or issue type name is
        // taken; Jira rejects a project or issue type it does not know with 400.
        if (issue == null || issue.getProject() == null || issue.getSummary() == null || issue.getSummary().isEmpty()
                || issue.getIssueType() == null) {
            // Jira reports each missing field under its name in the errors object; here one fixed
            // message in errorMessages covers all three.
            error(ex, 400, "project, summary and issuetype are required");
            return;
        }
        synchronized (this) {
            int number = 1;
            for (Issue i : issues) {
                if (i.getProject().equals(issue.getProject())) {
                    number++;
                }
            }
            issue = new Issue(String.valueOf(nextIssueId++), issue.getProject() + "-" + number, fields);
            issues.add(issue);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", issue.id);
        o.addProperty("key", issue.key);
        o.addProperty("self", base() + "/rest/api/2/issue/" + issue.id);
        send(ex, 201, o);
    }

    private void addAttachment(HttpExchange ex, String key) throws IOException {
        if (!"no-check".equals(ex.getRequestHeaders().getFirst("X-Atlassian-Token"))) {
            error(ex, 403, "XSRF check failed");
            return;
        }
        Issue issue = getIssue(key);
        if (issue == null) {
            error(ex, 404, "Issue Does Not Exist");
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            error(ex, 400, "multipart body expected");
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JsonArray answer = new JsonArray();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Attachment attachment = new Attachment(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            String id;
            synchronized (this) {
                id = String.valueOf(nextAttachmentId++);
            }
            synchronized (issue) {
                issue.attachments.add(attachment);
            }
            JsonObject o = new JsonObject();
            o.addProperty("self", base() + "/rest/api/2/attachment/" + id);
            o.addProperty("id", id);
            o.addProperty("filename", attachment.fileName);
            // Jira's entry for each file also gives its author, creation time, MIME type and
            // content URL; this one stops at self, id, filename and size.
            o.addProperty("size", attachment.content.length);
            answer.add(o);
        }
        if (answer.size() == 0) {
            error(ex, 400, "no file in the request");
            return;
        }
        send(ex, 200, answer);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        o.add("errorMessages", messages);
        o.add("errors", new JsonObject());
        send(ex, code, o);
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

}
