/*
 * Callback the Application implements to react when an auth-error dialog is accepted or cancelled.
 */
package com.drabenex.tools.taskv2;

import android.app.Activity;

public interface IApplicationAuthAsyncTaskListener {

    void onAuthenticationException(Activity activity);
}
