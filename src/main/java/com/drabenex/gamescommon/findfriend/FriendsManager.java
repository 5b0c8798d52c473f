/*
 * Maintains the signed-in user's friend list, which combines favorites from the backend with
 * Facebook friends who have the app installed. The list is kept in memory, stored as a DTO under
 * "friend_list", and tracked in SharedPreferences by its owner id and last update time.
 * getUserList returns the cached list at once. When the owner changed, an update was forced, or
 * the TTL expired, it also starts Closure2 to fetch favorites, and that task then starts Closure1
 * to link Facebook, after which Closure1_1 merges the Facebook friends in. Listeners can be called
 * once after favorites load and again if Facebook returns friends. inProcess guards against
 * overlapping fetches, and afterInject must run first because it opens the preferences.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;

import java.util.ArrayList;
import java.util.List;

import com.drabenex.tools.social.facebook.FacebookManager.FacebookRequestCallback;
import com.drabenex.utils.Logger;
import com.drabenex.gamescommon.social.FacebookActions.FacebookActionCallback;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import android.widget.Toast;
import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;
public class FriendsManager {

    protected Context mContext;

    protected FacebookManager mFacebookManager;

    protected DtoPersistanceManager mDtoPersistanceManager;

    protected CredentialsManager mCredentialsManager;
    
    protected CommonAppData mCommonAppData;
    
    protected CommonDataSource mCommonDataSource;
    
    protected RecentlySearchedManager mRecentlyManager;
    
    protected FacebookActions mFacebookActions;

    protected FriendListsMerger friendListsMerger;

    /**
     * Set by forceFriendListUpdate and reset by the next needToUpdateFriendList, so it forces
     * exactly one fetch.
     */
    private boolean forceFriendListUpdate = false;

    private SharedPreferences preferences;

    /**
     * Set when a fetch starts, and cleared by the completion and error callbacks of the closures.
     */
    boolean inProcess = false;
    /**
     * In-memory list; null until getUserList loads or resets it, or persistUserList sets it.
     */
    UserListDTO mFriendsList;

    /**
     * Without this call preferences stays null, and getUserList, persistUserList and
     * saveTimeAndOwnerPreferences cannot read or write it.
     */
    public void afterInject() {
        preferences = mContext.getSharedPreferences("friend_list_owner", Context.MODE_PRIVATE);
    }
    
    /**
     * Also sets needRefresh, so isNeedRefresh reports true until the next getUserList call or
     * while a fetch runs.
     */
    public void forceFriendListUpdate() {
        forceFriendListUpdate = true;
        needRefresh = true;
    }
    
    public UserListDTO getUserList(final FriendsManager.IFriendListListener listener,final FragmentActivity activity) {
        // Cleared on every call, so a pending refresh signal is used up by the first caller that
        // reads the list.
        needRefresh = false;
        UserListDTO userList;
        if (!mCredentialsManager.isUserSignedIn()) { // sin usuario logueado se devuelve una lista vacia
            userList = normalizeUserList(null);
        } else {

            // The stored owner defaults to -1. When it differs from the current user id (for
            // example stored 12, current 34), recent searches are cleared, the list becomes empty,
            // and a fetch is forced.
            if (preferences.getLong("friend_list_owner", -1) != mCredentialsManager.getUserId()) {
                mRecentlyManager.clean();
                mFriendsList = normalizeUserList(null);
                forceFriendListUpdate();
            } else if (mFriendsList == null) {
                // Reached only when the owner matches and nothing is in memory, so storage is read
                // at most once until mFriendsList is replaced.
                mFriendsList = mDtoPersistanceManager.getDto("friend_list", UserListDTO.class);
            }
            // The caller gets the cached list right away; fresh data arrives later through the
            // listener.
            if (needToUpdateFriendList()) {
                fireGetFavorite(listener, activity);
            } 
            userList = mFriendsList;
        }
        
            
        return userList;
    }

    public void getUserFromFacebook(final FragmentActivity activity,final String faceboodId, final FriendsManager.ISearchFacebook callback) {
        // Runs the backend search for this Facebook id as an async task bound to the activity, and
        // the result goes to callback.
        new FriendsManager.Closure3(this, faceboodId, callback).execute(activity);
    }

    
    protected void saveTimeAndOwnerPreferences() {
        // commit writes synchronously. It records the time used by the TTL check and the owner id
        // compared in getUserList.
        preferences.edit().putLong("friend_list_update_time", System.currentTimeMillis()).putLong("friend_list_owner", mCredentialsManager.getUserId()).commit();
    
    }
    
    private void fireGetFavorite(final FriendsManager.IFriendListListener listener,final FragmentActivity activity) {
        // inProcess takes whatever execute returns; the task's callbacks set it back to false.
        inProcess = new FriendsManager.Closure2(this, listener).execute(activity);
    }

    public void fireGetFacebookFriends(final FragmentActivity activity,final FriendsManager.IFriendListListener listener , final boolean forceUpdate) {
        inProcess = true;
        // Closure1 receives the link outcome and passes forceUpdate on to loadFriends.
        mFacebookActions.executeActionIfLinked(activity, new FriendsManager.Closure1(this, listener, forceUpdate));
    }

    /**
     * Indica si hay que volver a pedir la lista de amigos: cuando se forzo la
     * actualizacion o cuando vencio el TTL configurado.
     */
    private boolean needToUpdateFriendList() {
        // A forced update returns true whatever inProcess and the config say, and clears the flag.
        boolean needUpdate = true;
        if (forceFriendListUpdate) {
            forceFriendListUpdate = false;
        } else {
            AppConfigDTO config = mCommonAppData.getAppConfig(new AppConfigDTO(), AppConfigDTO.class);
            long lastUpdated = preferences.getLong("friend_list_update_time", 0);
            // Seconds since the last fetch. The stored time defaults to 0, so a list that was
            // never fetched always exceeds the TTL. Example: a fetch 90,000 ms ago gives 90 s,
            // which refreshes with a TTL of 60 but not with a TTL of 120.
            long eplasedTime = (System.currentTimeMillis() - lastUpdated) / 1000;
            // No update starts while a fetch is running or when no app config is available.
            needUpdate = !inProcess
                    && config != null
                    && eplasedTime > config.getFriendsPanelFriendsTTL();
        }
        
        return needUpdate;
    }

    /**
     * Stores the list it was given and the owner id, but not the update time, so the TTL still
     * counts from the last fetch. needRefresh is raised so the UI reloads.
     */
    public void persistUserList(UserListDTO userList) {
        needRefresh = true;
        preferences.edit().putLong("friend_list_owner", mCredentialsManager.getUserId()).commit();
        mDtoPersistanceManager.persistDto("friend_list", userList);
        mFriendsList = normalizeUserList(userList);
    }

    /**
     * Builds a user for each friend whose getInstalled is TRUE; null or false is skipped. Each new
     * user has a null backend id, the Facebook id and name, and every flag set to true. An empty
     * input gives an empty list.
     */
    final List<UserDTO> convertToUsers(final List<FacebookUser> facebookUsers) {
        List<UserDTO> users = new ArrayList<UserDTO>();
        for (FacebookUser fbUser : facebookUsers) {
            Boolean installed = fbUser.getInstalled();
            // solo nos quedamos con los amigos de facebook son tienen la app instalada
            if (installed != null && installed) {
                UserDTO newUser = new UserDTO();
                newUser.setId(null);
                newUser.setFacebook_id(fbUser.getId());
                newUser.setFacebook_name(fbUser.getName());
                newUser.setFb_show_name(true);
                newUser.setFb_show_picture(true);
                newUser.setIs_app_user(true);
                newUser.setIsFavorite(true);
                users.add(newUser);              
            }
        }

        return users;
    }

    /**
     * A null DTO or a null inner list becomes a new empty list with total 0. Otherwise the given
     * object is changed in place, with every user marked favorite, and returned.
     */
    final UserListDTO normalizeUserList(UserListDTO userList) {
        if(userList == null || userList.getList() == null) {
            userList = new UserListDTO();
            userList.setList(new ArrayList<UserDTO>());
            userList.setTotal(0l);
        }
        for(UserDTO user : userList.getList()) {
            user.setIsFavorite(true);
        }
        return userList;
    }

    private boolean needRefresh = false;
    
    public boolean isNeedRefresh() {
        // Stays false during a fetch, so the UI does not reload a list that is still being
        // updated.
        return needRefresh && !inProcess;
    }

    /**
     * Receives the result of loading Facebook friends, started by Closure1 once linking succeeds.
     */
    static class Closure1_1
        implements FacebookManager.FacebookRequestCallback<List<FacebookUser>>
    {

        @Override
        public void onError(String errorMessage) {
            Logger.d("FriendsManager", (new StringBuilder("Error cargando los amigos de Facebook: ")).append(errorMessage).toString());
            linkCallback.manager.inProcess = false;
        }

        @Override
        public void onCompleted(List<FacebookUser> result) {
            // A null or empty result leaves the list, storage, preferences and listener untouched;
            // inProcess is cleared either way.
            if(result != null && !result.isEmpty()) {
                // Depends on mFriendsList being non-null; Closure2 sets it on both its paths
                // before starting the Facebook step.
                List<UserDTO> users = linkCallback.manager.friendListsMerger.merge(linkCallback.manager.mFriendsList.getList(), linkCallback.manager.convertToUsers(result));
                linkCallback.manager.mFriendsList.setList(users);
                linkCallback.manager.saveTimeAndOwnerPreferences();
                linkCallback.manager.mDtoPersistanceManager.persistDto("friend_list", linkCallback.manager.mFriendsList);
                linkCallback.listener.onFriendListReceived(linkCallback.manager.mFriendsList);
            }
            linkCallback.manager.inProcess = false;
        }

        final Closure1 linkCallback;

        Closure1_1(Closure1 linkCallback) {
            this.linkCallback = linkCallback;
        }
    }

    /**
     * Receives the result of linking Facebook. Only a successful link leads on to loading friends.
     */
    static class Closure1
        implements FacebookActions.FacebookActionCallback
    {

        @Override
        public void onLinkError() {
            Logger.d("FriendsManager", "Error linkeadndo a Facebook");
            manager.inProcess = false;
        }

        @Override
        public void onLinkCancelled() {
            manager.inProcess = false;
        }

        @Override
        public void onLinkSuccess() {
            Logger.d("FriendsManager", "Getting Facebook friends");
            manager.mFacebookManager.loadFriends(new Closure1_1(this), this.forceUpdate);
        }

        final FriendsManager manager;
        final boolean forceUpdate;
        final IFriendListListener listener;

        Closure1(FriendsManager manager, IFriendListListener listener, boolean forceUpdate) {
            this.manager = manager;
            this.forceUpdate = forceUpdate;
            this.listener = listener;
        }
    }

    /**
     * Fetches the backend favorites in the background, then hands off to the Facebook step.
     */
    static class Closure2 extends AuthDialogErrorManagedAsyncTask<FragmentActivity, UserListDTO> {


        @Override
        public Object doInBackground() {
            return manager.mCommonDataSource.getFavorites();
        }

        @Override
        protected void onException(FragmentActivity activity, Exception e) {
            super.onException(activity, e);
            Logger.e("FriendsManager", "Exception Getting Drabenex Friends");
            // On failure the list becomes empty and the listener is not called. Nothing is
            // persisted and no time is saved, so the next TTL check asks for a fetch again.
            manager.mFriendsList = manager.normalizeUserList(null);
            manager.fireGetFacebookFriends(activity, listener, true);
            manager.inProcess = false;
        }

        @Override
        protected void onPostExecute(FragmentActivity activity, UserListDTO result) {
            Logger.d("FriendsManager", "Getting Drabenex Friends");
            // On success the list is normalized, time and owner are saved, the list is persisted,
            // the listener is notified, and then Facebook friends are requested.
            manager.mFriendsList = manager.normalizeUserList(result);
            manager.saveTimeAndOwnerPreferences();
            manager.mDtoPersistanceManager.persistDto("friend_list", manager.mFriendsList);
            listener.onFriendListReceived(manager.mFriendsList);
            manager.fireGetFacebookFriends(activity, listener, true);
            manager.inProcess = false;
        }

        final FriendsManager manager;
        final IFriendListListener listener;

        Closure2(FriendsManager manager, IFriendListListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

    }

    /**
     * Looks up the backend user linked to a Facebook id.
     */
    static class Closure3 extends AuthDialogErrorManagedAsyncTask<FragmentActivity, UserDTO> {

        @Override
        public UserDTO doInBackground() throws Exception {
           return manager.mCommonDataSource.searchUserWithFacebookId(facebookId);
        }

        @Override
        protected void onException(FragmentActivity fragmentActivity, Exception e) {
           // An IErrorException with code 4300 shows the your_friend_account toast and turns off
           // the generic error display before the parent handles the exception.
           if(e instanceof IErrorException && ((IErrorException)e).getCode() == 4300) {
               Toast.makeText(fragmentActivity, R.string.your_friend_account, Toast.LENGTH_SHORT).show();
               setShowError(false);
           } 
           super.onException(fragmentActivity, e);
        }

        @Override
        protected void onPostExecute(FragmentActivity fragmentActivity, UserDTO result) {
            super.onPostExecute(fragmentActivity, result);
            // A null result shows the same toast instead of calling the callback.
            if(result != null) {
                callback.onUserFound(fragmentActivity, result);
            } else {
                Toast.makeText(fragmentActivity, R.string.your_friend_account, Toast.LENGTH_SHORT).show();
            }
        }

        final FriendsManager manager;
        final ISearchFacebook callback;
        final String facebookId;

        Closure3(FriendsManager manager, String facebookId, ISearchFacebook callback) {
            this.manager = manager;
            this.facebookId = facebookId;
            this.callback = callback;
        }
    }

    /**
     * Receives the friend list each time a fetch step completes.
     */
    public interface IFriendListListener {

        public void onFriendListReceived(UserListDTO aux);

    }

    /**
     * Receives the user found for a Facebook id, together with the activity the search ran in.
     */
    public interface ISearchFacebook {

        public void onUserFound(FragmentActivity activity, UserDTO user);
    }
}
