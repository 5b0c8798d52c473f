/*
 * Subclass that prepares ProfileActivity before the superclass onCreate runs. It fetches the chat,
 * Facebook, credentials and notification singletons and copies the user, userId and from extras
 * from the launching intent. It re-reads the extras whenever setIntent replaces the intent, and it
 * signals the view-changed notifier after each setContentView variant.
 */
package com.drabenex.apalabrados.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class ProfileActivity_
    extends ProfileActivity
    implements org.androidannotations.api.view.HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier only while init_ and super.onCreate
        // run, then restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        mChatManager = ChatManager_.getInstance_(this);
        mFacebookManager = FacebookManager_.getInstance_(this);
        mCredentialsManager = CredentialsManager_.getInstance_(this);
        mNotificationDataSource = NotificationDataSource_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each field is overwritten only when its key is present, so after setIntent a missing key
     * leaves the old value in place. When the intent has no extras, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                user = ((UserDTO) extras_.getSerializable("user"));
            }
            if (extras_.containsKey("userId")) {
                userId = extras_.getLong("userId");
            }
            if (extras_.containsKey("from")) {
                from = extras_.getString("from");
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
        // Re-reads the extras so the fields follow the new intent.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, the first back key press (auto-repeats are ignored) is sent to
        // onBackPressed by hand. The event still goes to the superclass afterwards.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
