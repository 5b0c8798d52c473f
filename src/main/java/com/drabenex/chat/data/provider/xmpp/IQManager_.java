/*
 * Lazily builds one shared IQManager bound to the application context and injects its
 * DataBaseHelper after construction. Callers must still call init before sending anything.
 */
package com.drabenex.chat.data.provider.xmpp;

import android.content.Context;

import com.drabenex.chat.data.db.DataBaseHelper_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IQManager_
    extends IQManager
{

    private Context context_;

    private static IQManager_ instance_;

    public static IQManager_ getInstance_(Context context) {
        if (instance_ == null) {
                    // Clears the current notifier while constructing, so the new instance
                    // registers no view-change callbacks, then restores the previous notifier.
                    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
                    // Keeping the application context means the singleton holds no reference to
                    // the caller's own context.
                    instance_ = new IQManager_(context.getApplicationContext());
                    instance_.init_();
                    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private IQManager_(Context context) {
        super(context);
        context_ = context;
    }

    private void init_() {
                mContext = context_;
          // mDataBaseHelper is null during the super constructor and becomes usable only from
          // here.
          mDataBaseHelper = DataBaseHelper_.getInstance_(context_);
    }
}
