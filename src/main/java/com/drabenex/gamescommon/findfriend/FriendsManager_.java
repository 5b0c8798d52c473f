/*
 * Holds a single FriendsManager for the whole app and links it to the shared instance of each
 * service it uses. getInstance_ creates it once from the application context, with the view-change
 * notifier cleared while it does so. init_ assigns every dependency and then calls afterInject, so
 * the preferences are open when the instance is returned.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;

import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsManager_
    extends FriendsManager
{

    /**
     * Created on the first call and never reset.
     */
    private static FriendsManager_ instance_;
    private Context context_;

    private FriendsManager_(Context context) {
        context_ = context;
    }

    public static FriendsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the singleton never keeps a reference to an
            // Activity that a caller passes in.
            instance_ = new FriendsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mCommonAppData = CommonAppData_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
        mRecentlyManager = RecentlySearchedManager_.getInstance_(context_);
        mFacebookActions = FacebookActions_.getInstance_(context_);
        // The alphabetical merger is the one Closure1_1 uses to combine backend and Facebook
        // friends.
        friendListsMerger = FriendListsMergerAlphabetical_.getInstance_(context_);
        afterInject();
    }

}
