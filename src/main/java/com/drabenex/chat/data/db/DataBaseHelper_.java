/*
 * Lazily created single DataBaseHelper for the process. The first getInstance_ builds it on the
 * application context and injects the context and ChatEngine. Later calls return that same object
 * whatever context they pass.
 */
package com.drabenex.chat.data.db;

import android.content.Context;

import com.drabenex.chat.ChatEngine_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataBaseHelper_
    extends DataBaseHelper
{

    private static DataBaseHelper_ instance_;
    private Context context_;

    private DataBaseHelper_(Context context) {
        context_ = context;
    }

    public static DataBaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while the singleton is built, so nothing created
            // here registers with the notifier of an activity being created at the same time.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is assigned before init_ runs, so a dependency that asks for this helper
            // during init_ gets this object instead of building another one.
            instance_ = new DataBaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mChatEngine = ChatEngine_.getInstance_(context_);
    }

}
