/*
 * Concrete dashboard activity built on AndroidAnnotations. It fills the parent's injected fields
 * with shared singleton instances and tells view listeners each time content is set. In onCreate,
 * injection runs before the parent's own setup, while this activity's view-changed notifier is
 * installed as the current one. A nested builder makes intents for the activity and starts it for
 * a result from a support fragment, a framework fragment or the context.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.SoundPlayer_;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.GameLanguagesManager_;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.support.v4.app.Fragment;
import org.androidannotations.api.builder.ActivityIntentBuilder;
public final class DashboardTabsActivity_ extends DashboardTabsActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    /**
     * Collects the listeners registered while it is the current notifier during onCreate. Each
     * setContentView variant fires it so those listeners can bind their views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DashboardTabsActivity_()
    {
    }

    /**
     * Assigns every manager and data source the parent uses from getInstance_, keyed by this
     * activity; the bundle is not read. Tasks and callbacks in this package reach these fields,
     * such as mApalabradosDataSource and mCommonDataSource, so the fields must be set before any
     * of them run.
     */
    private void init_(Bundle bundle)
    {
        mCredentialsManager = CredentialsManager_.getInstance_(this);
        mChatManager = ChatManager_.getInstance_(this);
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(this);
        mCommonDataSource = CommonDataSource_.getInstance_(this);
        mShopManager = ShopManager_.getInstance_(this);
        mApalabradosDataSource = ApalabradosDataSource_.getInstance_(this);
        mFriendsManager = FriendsManager_.getInstance_(this);
        skinManager = SkinManager_.getInstance_(this);
        mSoundPlayer = SoundPlayer_.getInstance_(this);
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(this);
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(this);
        mPreferences = DrabenexGamesPreferences_.getInstance_(this);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(this);
        mLoginDataSource = LoginDataSource_.getInstance_(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(this);
        mFacebookActions = FacebookActions_.getInstance_(this);
        mGameLanguagesManager = GameLanguagesManager_.getInstance_(this);
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(this);
        mFacebookManager = FacebookManager_.getInstance_(this);
        mNotificationDataSource = NotificationDataSource_.getInstance_(this);
    }

    public static DashboardTabsActivity_.IntentBuilder_ intent(Context context)
    {
        return new DashboardTabsActivity_.IntentBuilder_(context);
    }

    public void onCreate(Bundle bundle)
    {
        // Swaps in this activity's notifier and keeps the previous one, so registrations made
        // during injection and the parent's onCreate land here. The previous notifier is put back
        // at the end so that nesting stays balanced.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection must come before super.onCreate, because the parent's setup may already use
        // the injected managers.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Below API 5, a first press (repeat count 0) of key code 4, the back key, is routed to
        // onBackPressed by hand. The event is still passed to the parent afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    	private android.app.Fragment fragment_;
    	private Fragment fragmentSupport_;

    	public IntentBuilder_(Context paramContext) {
    		super(paramContext, DashboardTabsActivity_.class);
    	}

    	/**
    	 * The launch target is chosen in this order: the support fragment, then the framework
    	 * fragment, then the builder's context.
    	 */
    	public void startForResult(int requestCode) {
    		if (this.fragmentSupport_ != null) {
    			this.fragmentSupport_.startActivityForResult(this.intent,
    					requestCode);
    		} else if (this.fragment_ != null) {
    			this.fragment_.startActivityForResult(this.intent, requestCode);
    		} else {
    			// A context that is not an Activity cannot receive a result, so it falls back to
    			// startActivity and the request code is dropped. lastOptions comes from the base
    			// builder.
    			if (context instanceof android.app.Activity) { ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); } else { context.startActivity(intent, lastOptions); }
    		}
    	}
    }
}
