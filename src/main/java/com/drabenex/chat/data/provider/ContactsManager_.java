/*
 * Lazily created singleton subclass of ContactsManager that wires its collaborators from the other
 * singletons and runs fillData on a background executor. getInstance_ builds the instance once
 * from the application context, so later calls ignore their argument.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsManager_
    extends ContactsManager
{

    private static ContactsManager_ instance_;
    private Context context_;

    private ContactsManager_(Context context) {
        context_ = context;
    }

    public static ContactsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the instance is built and restored
            // afterwards, so construction does not register with the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ContactsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mChatEngine = ChatEngine_.getInstance_(context_);
        mDataBaseHelper = DataBaseHelper_.getInstance_(context_);
        mXmppChatDataSource = XMPPChatDataSource_.getInstance_(context_);
    }

    @Override
    public void fillData(final BaseContact userId) {
        // Because this returns at once, findContact caches and returns a new contact before its
        // XMPP data has been fetched.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ContactsManager_.super.fillData(userId);
                } catch (Throwable e) {
                    // Any Throwable, Errors included, is passed to the default uncaught-exception
                    // handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
