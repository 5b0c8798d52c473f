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

    private boolean forceFriendListUpdate = false;

    private SharedPreferences preferences;

    boolean inProcess = false;
    UserListDTO mFriendsList;

    public void afterInject() {
        preferences = mContext.getSharedPreferences("friend_list_owner", Context.MODE_PRIVATE);
    }
    
    public void forceFriendListUpdate() {
        forceFriendListUpdate = true;
        needRefresh = true;
    }
    
    public UserListDTO getUserList(final FriendsManager$IFriendListListener listener,final FragmentActivity activity) {
        needRefresh = false;
        UserListDTO userList;
        if (!mCredentialsManager.isUserSignedIn()) { // sin usuario logueado se devuelve una lista vacia
            userList = normalizeUserList(null);
        } else {

            if (preferences.getLong("friend_list_owner", -1) != mCredentialsManager.getUserId()) {
                mRecentlyManager.clean();
                mFriendsList = normalizeUserList(null);
                forceFriendListUpdate();
            } else if (mFriendsList == null) {
                mFriendsList = mDtoPersistanceManager.getDto("friend_list", UserListDTO.class);
            }
            if (needToUpdateFriendList()) {
                fireGetFavorite(listener, activity);
            } 
            userList = mFriendsList;
        }
        
            
        return userList;
    }

    public void getUserFromFacebook(final FragmentActivity activity,final String faceboodId, final FriendsManager$ISearchFacebook callback) {
        new FriendsManager$3(this, faceboodId, callback).execute(activity);
    }

    
    protected void saveTimeAndOwnerPreferences() {
        preferences.edit().putLong("friend_list_update_time", System.currentTimeMillis()).putLong("friend_list_owner", mCredentialsManager.getUserId()).commit();
    
    }
    
    private void fireGetFavorite(final FriendsManager$IFriendListListener listener,final FragmentActivity activity) {
        inProcess = new FriendsManager$2(this, listener).execute(activity);
    }

    public void fireGetFacebookFriends(final FragmentActivity activity,final FriendsManager$IFriendListListener listener , final boolean forceUpdate) {
        inProcess = true;
        mFacebookActions.executeActionIfLinked(activity, new FriendsManager$1(this, listener, forceUpdate));
    }

    /**
     * Indica si hay que volver a pedir la lista de amigos: cuando se forzo la
     * actualizacion o cuando vencio el TTL configurado.
     */
    private boolean needToUpdateFriendList() {
        boolean needUpdate = true;
        if (forceFriendListUpdate) {
            forceFriendListUpdate = false;
        } else {
            AppConfigDTO config = mCommonAppData.getAppConfig(new AppConfigDTO(), AppConfigDTO.class);
            long lastUpdated = preferences.getLong("friend_list_update_time", 0);
            long eplasedTime = (System.currentTimeMillis() - lastUpdated) / 1000;
            needUpdate = !inProcess
                    && config != null
                    && eplasedTime > config.getFriendsPanelFriendsTTL();
        }
        
        return needUpdate;
    }

    public void persistUserList(UserListDTO userList) {
        needRefresh = true;
        preferences.edit().putLong("friend_list_owner", mCredentialsManager.getUserId()).commit();
        mDtoPersistanceManager.persistDto("friend_list", userList);
        mFriendsList = normalizeUserList(userList);
    }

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
        return needRefresh && !inProcess;
    }

}
