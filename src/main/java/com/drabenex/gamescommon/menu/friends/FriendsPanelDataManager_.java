/*
 * Lazily creates the single FriendsPanelDataManager bound to the application context. It fills its
 * five collaborators from their own shared instances, then calls afterInject so the manager
 * registers for friend and notification events.
 */
package com.drabenex.gamescommon.menu.friends;

import android.content.Context;

import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsPanelDataManager_
    extends FriendsPanelDataManager
{

    private static FriendsPanelDataManager_ instance;
    private Context context;

    private FriendsPanelDataManager_(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static FriendsPanelDataManager_ getInstance_(Context context) {
        if (instance == null) {
            // The view notifier is nulled while the instance is built and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new FriendsPanelDataManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Every field is assigned before afterInject, which dereferences mCommonDataSource and
     * mNotificationListenerBinder.
     */
    private void init_() {
        mCredentialsManager = CredentialsManager_.getInstance_(context);
        mCommonAppData = CommonAppData_.getInstance_(context);
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(context);
        mCommonDataSource = CommonDataSource_.getInstance_(context);
        mChatDataSource = ChatDataSource_.getInstance_(context);
        afterInject();
    }

}
