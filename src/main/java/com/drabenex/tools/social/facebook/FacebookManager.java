/*
 * Wraps the Facebook SDK for an Android app: it logs the user in, reads Graph API data and shows
 * SDK dialogs, and reports each outcome through the small callback interfaces declared at the end.
 * afterInject must run before anything else, because it initializes the SDK, the shared
 * CallbackManager and the login callback. Login and dialog results come back through that
 * CallbackManager only when the host activity forwards onActivityResult here. The current user,
 * the friend list and the covers of other users are cached in fields; clean drops the first two,
 * but covers stay cached.
 */
package com.drabenex.tools.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookManager {

    /**
     * Created in afterInject and shared by the login callback and every dialog callback registered
     * here; they get results only through onActivityResult.
     */
    private CallbackManager mCallbackManager;
    /**
     * A single instance registered with LoginManager; each login call swaps in its own listener.
     */
    private LoginCallback mLoginCallback;
    private AccessTokenTracker mAccessTokenTracker;
    private ProfileTracker mProfileTracker;

    /**
     * Friend list cache; null means not loaded, and getMyFriendsAsync then fetches it again.
     */
    List<FacebookUser> mFriends;
    /**
     * Current user cache filled by getMe or getMeAsync; while it is set, neither of them makes a
     * request until clean resets it.
     */
    FacebookUser mMe;
    /**
     * Written by the profile tracker whenever the SDK reports a profile change.
     */
    Profile mUserProfile;
    /**
     * Covers keyed by Facebook ID; created in afterInject, so getUserCover throws a
     * NullPointerException if called before that.
     */
    Map<String, FacebookCover> mUsersCoversURL;

    // Keeps in LoginCallback the request that we need to execute when login is completed.
    PendingAction mLoginPendingAction;

    private Map<String, Boolean> mCanPostList;
    /**
     * Set by the generated subclass before afterInject runs; it must implement
     * IApplicationFBManager or afterInject throws.
     */
    Context mContext;

    /**
     * Builds both trackers; only the profile tracker acts, copying each new profile into
     * mUserProfile, and clean stops both.
     */
    private void createTrackers() {
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                mUserProfile = currentProfile;
            }
        };

        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
    }

    /**
     * Serves the cached list unless mustRefresh is true or nothing is cached. Example: a second
     * call with mustRefresh false calls back at once with the same list object, while true drops
     * the cache and issues a new Graph request.
     */
    private void getMyFriendsAsync(final FacebookRequestCallback<List<FacebookUser>> callback, boolean mustRefresh) {
        if (mustRefresh) {
            mFriends = null;
        }

        if (mFriends == null) {
            Bundle params = new Bundle();

            // Asks for each friend's id, name and installed flag, up to 5000 entries; only the one
            // returned array is read.
            params.putString("fields", "id,name,installed");
            params.putString("limit", "5000");

            GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray array, GraphResponse response) {
                    // An error goes to onError and leaves the cache as it was.
                    if (response != null && response.getError() != null) {
                        callback.onError(response.getError().getErrorMessage());
                    } else {
                        List<FacebookUser> friends = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonFriend = array.optJSONObject(i);
                            FacebookUser user = FacebookUser.fromJson(jsonFriend);

                            // Entries for which FacebookUser.fromJson returns null are dropped, so
                            // the list can be shorter than the array.
                            if (user != null) {
                                friends.add(user);
                            }
                        }

                        // Cached before the callback runs, so a call made from inside the callback
                        // reuses it.
                        mFriends = friends;
                        callback.onCompleted(friends);
                    }
                }
            });

            request.setParameters(params);
            request.executeAsync();
        } else {
            callback.onCompleted(mFriends);
        }
    }

    /**
     * The single publish permission, used both to request login and to test the token in
     * hasPublishPermission.
     */
    final List<String> getPublishPermissions() {
        return Arrays.asList("publish_actions");
    }

    private List<String> getReadPermissions() {
        return Arrays.asList("email", "user_friends", "public_profile");
    }

    /**
     * Fetches only the cover field of the given user. A cover is cached on success, but errors and
     * users without a cover are not, so the next getUserCover retries them.
     */
    private void getUserCoverAsync(final String facebookID, final FacebookRequestCallback<FacebookCover> callback) {
        Bundle params = new Bundle();
        params.putString("fields", "cover");

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + facebookID, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response == null) {
                    callback.onError("Error requesting cover");
                } else {
                    if (response.getError() != null) {
                        callback.onError(response.getError().getErrorMessage());
                    } else {
                        // The response is parsed as a FacebookUser only to reach its cover.
                        FacebookUser user = FacebookUser.fromJson(response.getJSONObject());

                        if (user != null && user.getCover() != null) {
                            mUsersCoversURL.put(facebookID, user.getCover());
                            callback.onCompleted(user.getCover());
                        } else {
                            callback.onError("Error no cover");
                        }
                    }
                }
            }
        });

        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Shows the game request dialog only when the SDK can show this content; otherwise nothing
     * appears and no callback method is called.
     */
    final void showGameRequestDialog(Activity activity, GameRequestContent content, final FacebookDialogRequestCallback<List<String>> callback) {
        GameRequestDialog gameDialog = new GameRequestDialog(activity);

        if (gameDialog.canShow(content)) {
            gameDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    // A success that carries no recipients is reported as an error.
                    if (result != null && result.getRequestRecipients() != null) {
                        callback.onCompleted(result.getRequestRecipients());
                    } else {
                        callback.onError("Error no request recipients");
                    }
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    // A cancellation delivered as an exception is reported as onCancel, not
                    // onError.
                    if (error instanceof FacebookOperationCanceledException) {
                        callback.onCancel();
                    } else {
                        callback.onError(error.getMessage());
                    }
                }
            });

            gameDialog.show(content);
        }
    }

    /**
     * Throws unless the context implements IApplicationFBManager, then creates the cover cache,
     * initializes the SDK, sets the app ID read from the context, and wires the login callback and
     * the trackers.
     */
    protected void afterInject() {
        if (!(mContext instanceof IApplicationFBManager)) {
            throw new RuntimeException("Application must implement IApplicationFBManager");
        }

        mUsersCoversURL = new HashMap<>();
        FacebookSdk.sdkInitialize(mContext);

        // In debug builds the SDK's logging also includes access tokens.
        if (StaticConfiguration.isDebug()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        }

        FacebookSdk.setApplicationId(((IApplicationFBManager) mContext).getFBAppID());

        mCallbackManager = CallbackManager.Factory.create();
        mLoginCallback = new LoginCallback();

        // From here on every LoginManager result reaches mLoginCallback through mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, mLoginCallback);
        createTrackers();
    }

    /**
     * Drops the cached user and friends and stops both trackers; the cover cache and the access
     * token are left as they are. The trackers are created in afterInject, so calling this before
     * it throws.
     */
    public void clean() {
        mMe = null;
        mFriends = null;

        if (mCanPostList != null) {
            mCanPostList.clear();
        }

        mCanPostList = null;

        mProfileTracker.stopTracking();
        mAccessTokenTracker.stopTracking();
    }

    /**
     * Returns the raw token string, or null when no token is held; an expired token is still
     * returned.
     */
    public String getAccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null ? accessToken.getToken() : null;
    }

    /**
     * Posts to a Handler bound to the calling thread's Looper, so that thread must have one. The
     * cover is reported only when its source URL is non-empty.
     */
    public void getCover(final FacebookRequestCallback<FacebookCover> callback) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getMeAsync(new FacebookRequestCallback<FacebookUser>() {
                    @Override
                    public void onCompleted(FacebookUser currentUser) {
                        if (currentUser.getCover() != null && !TextUtils.isEmpty(currentUser.getCover().getSource())) {
                            callback.onCompleted(currentUser.getCover());
                        } else {
                            callback.onError("No cover");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
            }
        });
    }

    public String getEmail() {
        // Goes through getMe, so it can block on a network request the first time.
        return getMe().getEmail();
    }

    public String getID() {
        return getMe().getId();
    }

    /**
     * Synchronous: executeAndWait blocks the calling thread until the Graph response arrives, and
     * only the first call, or the first after clean, makes a request.
     */
    public FacebookUser getMe() {
        if (mMe == null) {
            Bundle params = new Bundle();
            params.putString("fields", "id,email,name,first_name,last_name,gender,birthday,location,cover,bio,age_range");

            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
            request.setParameters(params);

            GraphResponse response = request.executeAndWait();

            if (response == null || response.getError() != null) {
                // The unqualified FacebookException is this package's class, since only the SDK's
                // com.facebook.FacebookException is written out in full elsewhere.
                String message = response != null ? "Error getting /me info: " + response.getError().getErrorMessage() : "Error getting /me info";
                throw new FacebookException(message);
            }

            mMe = FacebookUser.fromJson(response.getJSONObject());
        }

        return mMe;
    }

    /**
     * Asynchronous form of getMe, with the same fields; a cached user is passed back at once on
     * the calling thread.
     */
    public void getMeAsync(final FacebookRequestCallback<FacebookUser> callback) {
        if (mMe == null) {
            Bundle params = new Bundle();
            params.putString("fields", "id,email,name,first_name,last_name,gender,birthday,location,cover,bio,age_range");

            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // The null object is checked before the error, so a failed request that yields
                    // no object reports "No user" instead of the Graph error message.
                    if (object == null) {
                        callback.onError("No user");
                    } else {
                        if (response != null && response.getError() != null) {
                            callback.onError(response.getError().getErrorMessage());
                        } else {
                            mMe = FacebookUser.fromJson(object);
                            callback.onCompleted(mMe);
                        }
                    }
                }
            });

            request.setParameters(params);
            request.executeAsync();
        } else {
            callback.onCompleted(mMe);
        }
    }

    /**
     * Cached covers are answered at once; otherwise each call makes its own request, so two calls
     * made before the first finishes both go to the network.
     */
    public void getUserCover(final String facebookID, final FacebookRequestCallback<FacebookCover> callback) {
        if (mUsersCoversURL.containsKey(facebookID)) {
            callback.onCompleted(mUsersCoversURL.get(facebookID));
        } else {
            getUserCoverAsync(facebookID, callback);
        }
    }

    /**
     * True only when a token exists and grants every permission in getPublishPermissions; expiry
     * is not checked here.
     */
    public boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().containsAll(getPublishPermissions());
    }

    /**
     * Logs in with read permissions if needed, then shows a game request dialog filtered to people
     * who have not installed the app; login errors and cancels go straight to the callback.
     */
    public void invite(Activity activity, String message, final FacebookDialogRequestCallback<List<String>> callback) {
        // Final copies, so that the anonymous listener can capture them.
        final Activity mActivity = activity;
        final String mMessage = message;
        final FacebookDialogRequestCallback<List<String>> mCallback = callback;

        login(activity, new IFacebookListener() {
            @Override
            public void onError(String errorMessage) {
                mCallback.onError(errorMessage);
            }

            @Override
            public void onComplete() {
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(mMessage)
                        .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                        .build();

                showGameRequestDialog(mActivity, content, mCallback);
            }

            @Override
            public void onCancel() {
                mCallback.onCancel();
            }
        });
    }

    public boolean isSessionActive() {
        return isSignedIn();
    }

    /**
     * Signed in means a current, unexpired token; isSessionActive performs the same check.
     */
    public boolean isSignedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void loadFriends(FacebookRequestCallback<List<FacebookUser>> callback, boolean mustRefresh) {
        getMyFriendsAsync(callback, mustRefresh);
    }

    public void login(Activity activity, IFacebookListener fbListener) {
        login(activity, false, fbListener);
    }

    /**
     * Sets the listener first, so the listener of an earlier call is replaced even when this call
     * completes at once. With no valid token a read login starts, and if publish permissions are
     * wanted a pending action is stored. With a valid token the listener completes at once, unless
     * publish permission is missing, in which case only the publish login starts.
     */
    public void login(Activity activity, boolean withPublishPermissions, IFacebookListener fbListener) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        mLoginCallback.setListener(fbListener);

        if (accessToken == null || accessToken.isExpired()) {
            if (withPublishPermissions) {
                final Activity pendingActivity = activity;
                // Example: no token and withPublishPermissions true. The read login succeeds and
                // onSuccess runs this action, then clears it; the publish login's onSuccess then
                // finds no pending action and calls onComplete.
                mLoginPendingAction = new PendingAction() {
                    @Override
                    public void executeAction() {
                        LoginManager.getInstance().logInWithPublishPermissions(pendingActivity, getPublishPermissions());
                    }
                };
            }

            LoginManager.getInstance().logInWithReadPermissions(activity, getReadPermissions());
        } else {
            if (withPublishPermissions) {
                if (hasPublishPermission()) {
                    fbListener.onComplete();
                } else {
                    if (!hasPublishPermission()) {
                        LoginManager.getInstance().logInWithPublishPermissions(activity, getPublishPermissions());
                    }
                }
            } else {
                fbListener.onComplete();
            }
        }
    }

    /**
     * Clears the caches, logs out of the SDK and notifies the observers; any exception is logged,
     * not thrown. The generated subclass runs this on a background thread.
     */
    public void logout() {
        try {
            clean();
            LoginManager.getInstance().logOut();
            FacebookObserver.notifyFacebookUnlink();
        } catch (Exception e) {
            Logger.e(FacebookManager.class.getSimpleName(), e.getLocalizedMessage(), e);
        }
    }

    /**
     * Host activities must forward their results here, because the login, game request and share
     * callbacks all depend on it; before afterInject it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds feed content from the given link fields and shows the share dialog only when the SDK
     * can show it; success, cancel and error go to the listener, with a cancellation exception
     * treated as a cancel.
     */
    public void postDialog(FragmentActivity activity, String picture, String caption, String link, String name, String description, final IFacebookListener fbListener) {
        ShareFeedContent content = new ShareFeedContent.Builder()
                .setLink(link)
                .setLinkCaption(caption)
                .setLinkDescription(description)
                .setLinkName(name)
                .setPicture(picture)
                .build();

        ShareDialog shareDialog = new ShareDialog(activity);

        if (shareDialog.canShow(content)) {
            shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {

                @Override
                public void onSuccess(Sharer.Result result) {
                    fbListener.onComplete();
                }

                @Override
                public void onCancel() {
                    fbListener.onCancel();
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    if (error instanceof FacebookOperationCanceledException) {
                        fbListener.onCancel();
                    } else {
                        fbListener.onError(error.getMessage());
                    }
                }
            });

            shareDialog.show(content);
        }
    }

    /**
     * Callback for dialog flows, which can also end in a cancel.
     */
    public interface FacebookDialogRequestCallback<T> {

        void onCancel();

        void onCompleted(T result);

        void onError(String errorMessage);
    }

    /**
     * Callback for Graph requests, which only succeed or fail.
     */
    public interface FacebookRequestCallback<T> {

        void onCompleted(T result);

        void onError(String errorMessage);
    }

    /**
     * Implemented by the Application; afterInject reads the app ID from it.
     */
    public interface IApplicationFBManager {
        String getFBAppID();
    }

    public interface IFacebookListener {

        void onCancel();

        void onComplete();

        void onError(String message);
    }

    /**
     * Receives every LoginManager result and forwards it once to the current listener, then clears
     * that listener, so a repeated result reaches no one. On a success while an action is pending,
     * it runs that action instead and keeps the listener for the login that follows.
     */
    class LoginCallback implements FacebookCallback<LoginResult> {

        private IFacebookListener mListener;

        @Override
        public void onCancel() {
            if (mListener != null) {
                mListener.onCancel();
                mListener = null;
            }
        }

        @Override
        public void onError(com.facebook.FacebookException error) {
            if (mListener != null) {
                if (error instanceof FacebookOperationCanceledException) {
                    mListener.onCancel();
                } else {
                    mListener.onError(error.getMessage());
                }

                mListener = null;
            }
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            if (mLoginPendingAction != null) {
                mLoginPendingAction.executeAction();
                mLoginPendingAction = null;
            } else if (mListener != null) {
                mListener.onComplete();
                mListener = null;
            }
        }

        public void setListener(IFacebookListener listener) {
            this.mListener = listener;
        }
    }

    // Request to execute in LoginCallback once login is completed
    interface PendingAction {
        void executeAction();
    }
}
