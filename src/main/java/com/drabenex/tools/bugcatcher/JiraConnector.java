/*
 * Talks to a Jira REST API over HttpURLConnection with HTTP basic auth, keeping the last accepted
 * username and password in private shared preferences. login checks the credentials against
 * /rest/api/2/myself and stores them only if that request succeeds. The other requests pass no
 * auth to open, which builds the header from the stored pair and throws JiraAuthException when no
 * user is stored. Each request runs open, then write when it has a body, then read, which checks
 * the status, returns the body text and disconnects. The base URL comes from a system property
 * with a local default.
 */
package com.drabenex.tools.bugcatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class JiraConnector {

    /**
     * Name of the private SharedPreferences file that holds the credentials under KEY_USER and
     * KEY_PASSWORD.
     */
    private static final String PREFS_NAME = "JIRA_CONNECTOR";
    private static final String KEY_USER = "USER";
    private static final String KEY_PASSWORD = "PASSWORD";
    /**
     * Multipart boundary for attachment uploads; the file bytes are written raw between
     * boundaries, so this sequence must not occur inside them.
     */
    private static final String BOUNDARY = "----bugcatcher-boundary";

    private final SharedPreferences mPreferences;

    public JiraConnector(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Read on every request, so changing the system property redirects later calls without
     * recreating the connector.
     */
    private static String getJiraUrl() {
        return System.getProperty("apalabrados.jira", "http://127.0.0.1:8090");
    }

    /**
     * Base64 of "user:pass" with NO_WRAP, so no newline ends up in the header; user "a" and pass
     * "b" give "Basic YTpi".
     */
    private static String basicAuth(String user, String pass) {
        return "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Only checks that a username is stored; neither the password nor the server is consulted.
     */
    public boolean isLoggedIn() {
        return mPreferences.getString(KEY_USER, null) != null;
    }

    public String getLoggedInUser() {
        return mPreferences.getString(KEY_USER, null);
    }

    /**
     * read throws on a non-2xx answer, so the pair is saved only after Jira accepts it; commit
     * writes it synchronously before login returns.
     */
    public void login(String user, String pass) throws IOException {
        HttpURLConnection connection = open("/rest/api/2/myself", "GET", basicAuth(user, pass));
        read(connection);
        mPreferences.edit().putString(KEY_USER, user).putString(KEY_PASSWORD, pass).commit();
    }

    /**
     * Retries the stored pair against the server. If either value is missing, or login throws
     * IOException, both are removed, so isLoggedIn becomes false.
     */
    public boolean relogin() {
        String user = mPreferences.getString(KEY_USER, null);
        String pass = mPreferences.getString(KEY_PASSWORD, null);
        if (user != null && pass != null) {
            try {
                login(user, pass);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mPreferences.edit().remove(KEY_USER).remove(KEY_PASSWORD).commit();
        return false;
    }

    /**
     * Needs stored credentials, since open gets no auth. Each entry becomes a ProjectVersion from
     * its id and name; a missing released flag reads as false.
     */
    public List<ProjectVersion> getVersions(String project) throws IOException, JSONException {
        HttpURLConnection connection = open("/rest/api/2/project/" + project + "/versions", "GET", null);
        JSONArray array = new JSONArray(read(connection));
        List<ProjectVersion> versions = new ArrayList<ProjectVersion>();
        // Jira lists the oldest first; the dialog wants the newest first
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject version = array.getJSONObject(i);
            versions.add(new ProjectVersion(version.getString("id"), version.getString("name"),
                    version.optBoolean("released")));
        }
        return versions;
    }

    /**
     * Builds a create-issue body, always of type Bug, and returns the new key. An empty
     * componentId is treated like null and leaves components out. An empty version id is still
     * sent. priorityId goes out as a string id, so 3 becomes "3".
     */
    public String createIssue(String project, String summary, String description, String componentId,
            String fixVersionId, String affectsVersionId, int priorityId) throws IOException, JSONException {
        JSONObject fields = new JSONObject();
        fields.put("project", new JSONObject().put("key", project));
        fields.put("summary", summary);
        fields.put("description", description);
        fields.put("issuetype", new JSONObject().put("name", "Bug"));
        fields.put("priority", new JSONObject().put("id", String.valueOf(priorityId)));
        if (componentId != null && componentId.length() > 0) {
            fields.put("components", new JSONArray().put(new JSONObject().put("id", componentId)));
        }
        if (affectsVersionId != null) {
            fields.put("versions", new JSONArray().put(new JSONObject().put("id", affectsVersionId)));
        }
        if (fixVersionId != null) {
            fields.put("fixVersions", new JSONArray().put(new JSONObject().put("id", fixVersionId)));
        }
        // The body has the shape {"fields": {...}} and is encoded as UTF-8, the same charset read
        // uses for the reply.
        byte[] body = new JSONObject().put("fields", fields).toString().getBytes("UTF-8");

        HttpURLConnection connection = open("/rest/api/2/issue", "POST", null);
        connection.setRequestProperty("Content-Type", "application/json");
        write(connection, body);
        // The reply's "key" field is the issue key that addAttachmentToIssue expects as issueKey.
        return new JSONObject(read(connection)).getString("key");
    }

    /**
     * Sends one multipart part named "file": its header lines, then the base64 input decoded back
     * to raw bytes, then the closing boundary ending in "--". The file name is placed in the
     * header unescaped.
     */
    public void addAttachmentToIssue(String issueKey, String fileName, String base64Data) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(Base64.decode(base64Data, Base64.DEFAULT));
        body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

        HttpURLConnection connection = open("/rest/api/2/issue/" + issueKey + "/attachments", "POST", null);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Jira's XSRF check refuses attachment POSTs that lack this header.
        connection.setRequestProperty("X-Atlassian-Token", "no-check");
        write(connection, body.toByteArray());
        // The reply is read only to check the status and release the connection; its text is
        // dropped.
        read(connection);
    }

    /**
     * A null auth means the stored credentials are used; a missing stored password is sent as
     * empty, so only a missing user makes this throw.
     */
    private HttpURLConnection open(String path, String method, String auth) throws IOException {
        if (auth == null) {
            String user = mPreferences.getString(KEY_USER, null);
            if (user == null) {
                throw new JiraAuthException();
            }
            auth = basicAuth(user, mPreferences.getString(KEY_PASSWORD, ""));
        }
        // This only prepares the connection; nothing is sent until write or read uses it.
        HttpURLConnection connection = (HttpURLConnection) new URL(getJiraUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", auth);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    private static void write(HttpURLConnection connection, byte[] body) throws IOException {
        // This must be set before the output stream is taken, or getOutputStream fails.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /**
     * Every request ends here. A 401 becomes JiraAuthException, and any other status outside
     * 200..299 becomes an IOException with the code, so 404 gives "Jira answered 404".
     */
    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new JiraAuthException();
            }
            if (code < 200 || code >= 300) {
                throw new IOException("Jira answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on every outcome, so each connection serves exactly one request.
            connection.disconnect();
        }
    }

}
