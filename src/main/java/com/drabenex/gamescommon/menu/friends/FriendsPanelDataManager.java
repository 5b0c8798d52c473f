/*
 * Caches friends-panel state: the chat header list, the messaging panel, their update times and
 * flags that mark them stale. After injection it registers itself for friend changes and push
 * notifications. Adding or removing a friend sets forceMessagingPanelUpdate. A NEW_MESSAGE
 * notification clears the chat-header cache and tells the new-message listeners when a live
 * activity is registered. Otherwise it only sets panelWasUpdatedOnServer. Callers register and
 * unregister panel listeners and the current activity.
 */
package com.drabenex.gamescommon.menu.friends;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.ChatDataSource;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.CommonDataSource.FriendsUpdateListener;
import com.drabenex.gamescommon.datasource.dto.ChatHeaderListDTO;
import com.drabenex.gamescommon.datasource.dto.MessagingPanelDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;

import java.util.ArrayList;
import java.util.List;

public class FriendsPanelDataManager implements CommonDataSource.FriendsUpdateListener, INotificationListener {

	private List<FriendsPanelDataManager.IFriendsPanelNewMessageListener> newMessageListeners;
	private ChatHeaderListDTO chatHeadersList;
	private long lastChatActivity = 0;
	private MessagingPanelDTO messagingPanel;

	private List<FriendsPanelDataManager.FriendsPanelDataListener> panelListeners;
	
	private long chatHeadersUpdateTime = 0;
	private long messagingPanelUpdateTime = 0;
	
	private boolean panelWasUpdatedLocally = false;
	private boolean panelWasUpdatedOnServer = false;
	
	private boolean forceMessagingPanelUpdate = false;
	private boolean forceChatHeadersUpdate = false;
	private FragmentActivity mActivity;

	
	protected CommonDataSource mCommonDataSource;
	protected CredentialsManager mCredentialsManager;
	protected ChatDataSource mChatDataSource;
    protected CommonAppData mCommonAppData;
	protected NotificationListenerBinder mNotificationListenerBinder;

	private Handler searchHandler;
	
	/**
	 * new Handler() binds to the calling thread's Looper, so construction must happen on a thread
	 * that has one.
	 */
	public FriendsPanelDataManager(){
	    searchHandler= new Handler();
	}
	
	/**
	 * Needs mCommonDataSource and mNotificationListenerBinder already set, or this throws
	 * NullPointerException. FriendsPanelDataManager_.init_ sets them first.
	 */
	public void afterInject(){
		mCommonDataSource.addFriendsUpdateListener(this);
		mNotificationListenerBinder.addListener(this);
	}
		
	public void setChatHeadersUpdated(){
		panelWasUpdatedOnServer=true;
	}
	
	
	/**
	 * The list is created on first use, and a listener already present is not added twice.
	 */
	public void addListener(FriendsPanelDataManager.FriendsPanelDataListener listener){
		if(panelListeners == null){
			panelListeners = new ArrayList<>();
		}
		
		if(!panelListeners.contains(listener)){
			panelListeners.add(listener);
		}
	}
	
	/**
	 * An emptied list is dropped back to null, so null and "no listeners" mean the same thing.
	 */
	public void removeListener(FriendsPanelDataManager.FriendsPanelDataListener listener){
		if(panelListeners!=null && panelListeners.contains(listener)){
			panelListeners.remove(listener);
		}
		if(panelListeners!=null && panelListeners.isEmpty()){
			panelListeners=null;
		}
	}
	
	/**
	 * Drops the cached headers and resets their time to 0 and both update flags.
	 */
	public void cleanChatHeadersCache(){
		chatHeadersList=null;
		chatHeadersUpdateTime=0;
		panelWasUpdatedOnServer= false;
		panelWasUpdatedLocally = false;
	}
	
	public void cleanMessagingPanelCache(){
		messagingPanel=null;
		messagingPanelUpdateTime=0;
	}
	
	public void cleanAll(){
		cleanChatHeadersCache();
		cleanMessagingPanelCache();
	}
	
	@Override
	public void onFriendAdded(Long friendId) {
		forceMessagingPanelUpdate=true;
	}

	@Override
	public void onFriendRemoved(Long friendId) {
		forceMessagingPanelUpdate=true;
	}

	@Override
	public boolean onNewNotification(Bundle notificationBundle) {
		// The message type is read from the "data.TYPE" extra; other notification types fall
		// through untouched.
		String type = notificationBundle.getString("data.TYPE");
		if(!TextUtils.isEmpty(type) && type.equals("NEW_MESSAGE")) {
			// Listeners run only while a registered activity is still alive and a listener list
			// exists.
			if(mActivity != null && !mActivity.isFinishing() && newMessageListeners != null) {
				cleanChatHeadersCache();
				for(FriendsPanelDataManager.IFriendsPanelNewMessageListener listener : newMessageListeners) {
					listener.onNewMessageReceived();
				}
			} else {
				// No active screen to notify: refresh the chat headers on next access
				setChatHeadersUpdated();
			}
		}
		// Returns false for every notification, NEW_MESSAGE included.
		return false;
	}

	public void registerActivity(FragmentActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * Clears only when the same activity unregisters, so a late call from an older activity does
	 * not drop a newer registration.
	 */
	public void unregisterActivity(FragmentActivity activity) {
		if(mActivity == activity) {
			mActivity = null;
		}
	}

    public interface FriendsPanelDataListener{
    }

    public interface IFriendsPanelNewMessageListener{
    	void onNewMessageReceived();
    }
}
