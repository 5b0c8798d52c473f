/*
 * Lazily creates one PermissionHelper_ bound to the application context on the first getInstance_
 * call and returns it afterwards, clearing the view-change notifier during construction and
 * restoring the previous one after init_() runs.
 */
package com.drabenex.chat.security;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermissionHelper_
    extends PermissionHelper
{

    private Context context_;
    private static PermissionHelper_ instance_;

    private PermissionHelper_(Context context) {
        context_ = context;
    }

    public static PermissionHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PermissionHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
