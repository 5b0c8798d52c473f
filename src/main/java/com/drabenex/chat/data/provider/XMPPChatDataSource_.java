/*
 * Single XMPPChatDataSource for the process. The first getInstance_ builds it on the application
 * context, fills in each bean field from that bean's own getInstance_, and then calls afterInject,
 * so afterInject can rely on all the fields being set. getUserDataFromDTO is moved off the
 * caller's thread: it queues the parent's method on the BackgroundExecutor and returns at once. A
 * Throwable from that work goes to the default uncaught exception handler. Later getInstance_
 * calls return the existing object whatever context they are given.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.xmpp.XMPPManager_;
import com.drabenex.chat.security.PermissionHelper_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.api.datasource.URLManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XMPPChatDataSource_
    extends XMPPChatDataSource
{

    private static XMPPChatDataSource_ instance_;
    private Context context_;

    private XMPPChatDataSource_(Context context) {
        context_ = context;
    }

    public static XMPPChatDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while the singleton is built, so none of these beans
            // registers with a view notifier that happens to be active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is set before init_ runs. A bean that asks for this data source while
            // being built gets this object back and does not start an endless chain of calls.
            instance_ = new XMPPChatDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mURLManager = URLManager_.getInstance_(context_);
        mContactsManager = ContactsManager_.getInstance_(context_);
        mConversationsManager = ConversationsManager_.getInstance_(context_);
        mDataBaseHelper = DataBaseHelper_.getInstance_(context_);
        mXmppManager = XMPPManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mMessagesDownloader = MessagesDownloader_.getInstance_(context_);
        mMessagesDispatcher = MessagesDispatcher_.getInstance_(context_);
        mCommonClient = CommonDataSource_.getInstance_(context_);
        mChatEngine = ChatEngine_.getInstance_(context_);
        mPermissionHelper = PermissionHelper_.getInstance_(context_);
        // Runs last, after every field above has been set.
        afterInject();
    }

    @Override
    public void getUserDataFromDTO(final BaseContact contact) {
        // The caller gets control back before the contact's data is loaded, so any result has to
        // reach it some other way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    XMPPChatDataSource_.super.getUserDataFromDTO(contact);
                } catch (Throwable e) {
                    // Hands the error, including any Error, to the default uncaught handler of the
                    // worker thread. If no default handler is set, the call returns null and this
                    // line throws.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
