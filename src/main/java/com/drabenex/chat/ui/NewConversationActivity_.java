/*
 * Subclass that wires NewConversationActivity to its collaborators and intent extras, and supplies
 * the builder used to start it. Before the parent's onCreate runs, it fetches each manager
 * instance and copies the "mUri" extra into mUri. It re-reads the extras whenever the intent is
 * replaced. Calls to forwardTo and showShareUnavailable are reposted to a main-thread handler, so
 * they run on the main thread afterwards, whichever thread invoked them.
 */
package com.drabenex.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.support.v4.app.Fragment;
import org.androidannotations.api.builder.ActivityIntentBuilder;
public final class NewConversationActivity_
    extends NewConversationActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of creation and restores the previous
        // one afterwards.
        OnViewChangedNotifier onViewChangedNotifierPreviousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, because the parent's onCreate uses
        // mConversationsManager and mChatAnalyticsManager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPreviousValue);
    }

    private void init_(Bundle savedInstanceState) {
        mChatManager = ChatManager_.getInstance_(this);
        mContactsManager = ContactsManager_.getInstance_(this);
        mCommonDataSource = CommonDataSource_.getInstance_(this);
        mConversationsManager = ConversationsManager_.getInstance_(this);
        mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(this);
        mDrabenexGamesPreferences = DrabenexGamesPreferences_.getInstance_(this);
        mFacebookManager = FacebookManager_.getInstance_(this);
        mFriendsManager = FriendsManager_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // Only mUri is read here. The parent reads its other extras itself in onCreate.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mUri")) {
                mUri = ((Uri) extras_.getParcelable("mUri"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies listeners after the layout is in place. The same applies to the other two
        // variants.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes mUri from the new intent. The parent's boolean flags are not re-read.
        injectExtras_();
    }

    @Override
    public void forwardTo(final long userId) {
        // Posting defers the forward to the main thread's queue, which covers the call from the
        // unblock task's completion.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewConversationActivity_.super.forwardTo(userId);
            }
        }
        );
    }

    @Override
    public void showShareUnavailable() {
        // The toast is posted, so it can appear after finish() has already been called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewConversationActivity_.super.showShareUnavailable();
            }
        }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case  KeyEvent.KEYCODE_BACK:
                // Only on SDK versions below 5, and only on the first key event of a press, is
                // back handled here. Every key still goes to the base implementation.
                if (SdkVersionHelper.getSdkInt()<5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for the parent's static getIntent methods.
     */
    public static NewConversationActivity_.IntentBuilder_ intent(Context context) {
        return new NewConversationActivity_.IntentBuilder_(context);
    }

    /**
     * The Intent Builder for the {@link NewConversationActivity} activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewConversationActivity_.class);
        }


        /**
         * Starts from the support fragment if one is set, otherwise from a framework fragment,
         * otherwise from the context.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    // A context that is not an activity cannot receive a result, so it falls back
                    // to a plain start and the request code is dropped.
                    if (context instanceof android.app.Activity) { ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); } else { context.startActivity(intent, lastOptions); }
                }
            }
        }

        public IntentBuilder_ mUri(Uri mUri) {
            // The key matches the one injectExtras_ reads back into mUri.
            return super.extra("mUri", mUri);
        }

    }
}
