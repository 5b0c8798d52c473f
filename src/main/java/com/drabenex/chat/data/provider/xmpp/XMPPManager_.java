/*
 * Subclasses XMPPManager to inject its collaborators and move lifecycle work off the calling
 * thread. Each override wraps the matching superclass method in a BackgroundExecutor task and
 * returns at once, so callers cannot assume the work has finished. Any Throwable from that work
 * goes to the default uncaught exception handler rather than back to the caller.
 */
package com.drabenex.chat.data.provider.xmpp;

import android.content.Context;

import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.api.datasource.URLManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class XMPPManager_
    extends XMPPManager
{

    private Context context_;

    /**
     * Returns a new instance on every call, unlike IQManager_, which shares one.
     */
    public static XMPPManager_ getInstance_(Context context) {
        return new XMPPManager_(context);
    }

    private XMPPManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Runs in the constructor, so every collaborator is set before any task can start; the IQ
     * manager wired here is the shared IQManager_ instance.
     */
    private void init_() {
                mUrlManager = URLManager_.getInstance_(context_);
          mIqManager = IQManager_.getInstance_(context_);
          mCredentialsManager = CredentialsManager_.getInstance_(context_);
          mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(context_);
          mContactsManager = ContactsManager_.getInstance_(context_);
    }

    @Override
    public void connect() {
        // The Task arguments are an empty id, a delay of 0 ms and an empty serial, so connecting
        // starts as soon as the executor can run it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    XMPPManager_.super.connect();
                } catch (Throwable e) {
                    // Hands the failure to the process-wide handler, because an exception thrown
                    // inside the task would otherwise end on the executor thread with no caller to
                    // receive it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void disconnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    XMPPManager_.super.disconnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onNewContact(final String address) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    XMPPManager_.super.onNewContact(address);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void retryAddContactToRoster(final BaseContact contact) {
        // Waits 3600000 ms, one hour, before retrying the roster addition for this contact.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 3600000, "") {


            @Override
            public void execute() {
                try {
                    XMPPManager_.super.retryAddContactToRoster(contact);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void retryConnection() {
        // Waits 10000 ms, ten seconds, before retrying the connection.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 10000, "") {


            @Override
            public void execute() {
                try {
                    XMPPManager_.super.retryConnection();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
