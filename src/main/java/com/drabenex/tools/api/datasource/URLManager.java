package com.drabenex.tools.api.datasource;

/**
 * The addresses of the game API, the chat API and the XMPP server. They are kept without the "http://" prefix,
 * as the debug screen shows and edits them. Every environment key points at the server named by the system
 * property "apalabrados.server" (e.g. "http://127.0.0.1:8080"), on this machine by default.
 */
public class URLManager {

    private static final String PREFIX = "http://";

    private static final String SERVER_PROPERTY = "apalabrados.server";

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    private static final String APPLICATION_PREFIX = "apalabrados";

    private String mBaseURL;

    private String mChatURL;

    private String mXmppURL;

    public URLManager() {
        mBaseURL = getBaseURLByKey(0);
        mChatURL = getChatURLByKey(0);
        mXmppURL = getXmppURLByKey(0);
    }

    private static String withoutPrefix(String url) {
        String result = url.trim();
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static String getServer() {
        return withoutPrefix(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
    }

    public String getApplicationPrefix() {
        return APPLICATION_PREFIX;
    }

    public String getBaseURL() {
        return PREFIX + mBaseURL;
    }

    public String getBaseURLByKey(int key) {
        return getServer();
    }

    public String getBaseURLWithoutPrefix() {
        return mBaseURL;
    }

    public String getChatURL() {
        return PREFIX + mChatURL;
    }

    public String getChatURLByKey(int key) {
        return getServer();
    }

    public String getChatURLWithoutPrefix() {
        return mChatURL;
    }

    public String getXmppURL() {
        return PREFIX + mXmppURL;
    }

    /**
     * The XMPP server is the API server's host (the chat connects to it on its own port).
     */
    public String getXmppURLByKey(int key) {
        String host = getServer();
        int end = host.length();
        for (char c : new char[]{':', '/'}) {
            int index = host.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return host.substring(0, end);
    }

    public String getXmppURLWithoutPrefix() {
        return mXmppURL;
    }

    public void setBaseURL(String baseURL) {
        mBaseURL = withoutPrefix(baseURL);
    }

    public void setChatURL(String chatURL) {
        mChatURL = withoutPrefix(chatURL);
    }

    public void setXmppURL(String xmppURL) {
        mXmppURL = withoutPrefix(xmppURL);
    }
}
