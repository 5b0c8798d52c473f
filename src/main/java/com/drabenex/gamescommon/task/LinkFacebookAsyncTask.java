/*
 * Links the logged-in Facebook account to the game user. The FacebookAsyncTask base handles the
 * Facebook login and then calls doTaskInBackground. The result or exception comes back to
 * onPostExecute or onException, which route to the overridable hooks for already linked, success,
 * error and cancel. Subclasses override these hooks to react, and the default success hook sends
 * an analytics event.
 */
package com.drabenex.gamescommon.task;

import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.analyticsevent.LinkAccountEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;

/**
 * Loguea en Facebook y vincula la cuenta de Facebook al usuario.
 *
 * @param <T> sin uso; lo conservan las llamadas existentes
 */
public abstract class LinkFacebookAsyncTask<Host, T> extends FacebookAsyncTask<Host, UserDTO> {

    private static final String SOCIAL_NETWORK = "Facebook";

    protected LoginDataSource mLoginDataSource;
    protected CredentialsManager mCredentialsManager;
    protected AnalyticsLogger mAnalyticsLogger;
    protected String mFrom;

    /**
     * With this constructor the analytics logger is null, so onLinkSuccess sends no event.
     */
    public LinkFacebookAsyncTask(String loadingText, FacebookManager facebookManager, LoginDataSource loginDataSource, CredentialsManager credentialsManager) {
        this(loadingText, facebookManager, loginDataSource, credentialsManager, null, null);
    }

    public LinkFacebookAsyncTask(String loadingText, FacebookManager facebookManager, LoginDataSource loginDataSource, CredentialsManager credentialsManager, AnalyticsLogger analyticsLogger, String from) {
        super(loadingText, facebookManager);
        mLoginDataSource = loginDataSource;
        mCredentialsManager = credentialsManager;
        mAnalyticsLogger = analyticsLogger;
        mFrom = from;
    }

    /**
     * @return el usuario vinculado, o null si la cuenta de Facebook ya estaba vinculada
     */
    @Override
    protected UserDTO doTaskInBackground() throws Exception {
        String facebookId = mFacebookManager.getID();
        // If the Facebook id already matches the stored one, the API call is skipped. The null
        // result tells onPostExecute the account was already linked. A null Facebook id never
        // matches, so the link is still attempted with it.
        if (facebookId != null && facebookId.equals(mCredentialsManager.getFacebookId())) {
            return null;
        }
        FacebookUser me = mFacebookManager.getMe();
        // The name is null when the Graph user can't be read, and the link request is still sent.
        String name = me != null ? me.getName() : null;
        return mLoginDataSource.socialLink(SOCIAL_NETWORK, facebookId, name, mFacebookManager.getAccessToken(), false);
    }

    @Override
    protected void onPostExecute(Host host, UserDTO user) {
        // The base class runs first, before the link hooks.
        super.onPostExecute(host, user);
        FragmentActivity activity = getHostActivity(host);
        if (user == null) {
            onAlreadyLinked(activity);
        } else {
            onLinkSuccess(activity);
        }
    }

    @Override
    protected void onException(Host host, Exception e) {
        super.onException(host, e);
        // The default error hook logs out of Facebook.
        onLinkError(getHostActivity(host), mFacebookManager);
    }

    @Override
    protected void onLoginCancelled() {
        super.onLoginCancelled();
        onLinkCancelled();
    }

    protected void onAlreadyLinked(FragmentActivity ctx) {
    }

    protected void onLinkSuccess(FragmentActivity ctx) {
        // An event is tagged only when a logger was given, carrying mFrom, which may be null, and
        // type "facebook".
        if (mAnalyticsLogger != null) {
            LinkAccountEvent event = new LinkAccountEvent();
            event.setFrom(mFrom);
            event.setType("facebook");
            mAnalyticsLogger.tagEvent(event);
        }
    }

    protected void onLinkError(FragmentActivity ctx, FacebookManager facebookManager) {
        facebookManager.logout();
    }

    protected void onLinkCancelled() {
    }
}
