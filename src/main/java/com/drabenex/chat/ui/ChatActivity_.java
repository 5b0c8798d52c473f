/*
 * Extends ChatActivity with injection of its dependencies and intent extras, plus a hook that runs
 * when views are ready. Before the superclass's onCreate runs, the activity registers itself as a
 * view-change listener. It then fills the data sources, managers and chat engine from their shared
 * instances and reads the conversation id from the extras. Every setContentView variant fires the
 * notifier, which calls afterViews, so afterViews runs after each content view change.
 * IntentBuilder_ builds the intent that opens this activity, putting the conversation id under the
 * key that injectExtras_ reads.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.data.provider.XMPPChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_
    extends ChatActivity
    implements HasViews, OnViewChangedListener
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for init_ and super.onCreate, so the listener registered in
        // init_ is attached to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registered before super.onCreate, so a setContentView call made there already reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mChatDataSource = XMPPChatDataSource_.getInstance_(this);
        mNotificationDataSource = NotificationDataSource_.getInstance_(this);
        mCommonClient = CommonDataSource_.getInstance_(this);
        mConversationsManager = ConversationsManager_.getInstance_(this);
        mContactsManager = ContactsManager_.getInstance_(this);
        mCredentialsManager = CredentialsManager_.getInstance_(this);
        mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(this);
        // All these fields are set before super.onCreate runs, so ChatActivity's onCreate can
        // already use them.
        mChatEngine = ChatEngine_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // mConversationId is left unchanged when there are no extras or the key is absent. The
            // value is read as a serializable Long under the same key that
            // IntentBuilder_.mConversationId writes.
            if (extras_.containsKey("mConversationId")) {
                mConversationId = ((Long) extras_.getSerializable("mConversationId"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // When the new intent carries the key, its conversation id replaces the current one.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the back key calls onBackPressed only on its first press (repeat
        // count 0). The event goes on to super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs afterViews each time the content view is set, not only once.
        afterViews();
    }

    public static ChatActivity_.IntentBuilder_ intent(Context context) {
        return new ChatActivity_.IntentBuilder_(context);
    }

    public static ChatActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChatActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in order: the support fragment given to the constructor, then a
         * platform fragment, then the context if it is an Activity (using the last options). A
         * non-Activity context can only start the activity, so no result comes back for
         * requestCode.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        activity.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

        public ChatActivity_.IntentBuilder_ mConversationId(Long mConversationId) {
            // Writes the id under the key that injectExtras_ reads back.
            return super.extra("mConversationId", mConversationId);
        }
    }
}
