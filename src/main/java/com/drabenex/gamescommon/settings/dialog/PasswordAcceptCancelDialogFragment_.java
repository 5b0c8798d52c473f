/*
 * Injects the password dialog's context, credentials manager, error mapper and login data source.
 * getInstance_ builds the dialog from a context and runs afterInject right away. An instance
 * restored by the system uses the no-argument constructor and gets its dependencies in onAttach
 * instead.
 */
package com.drabenex.gamescommon.settings.dialog;

import android.app.Activity;
import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;

public final class PasswordAcceptCancelDialogFragment_
    extends PasswordAcceptCancelDialogFragment
{
    private Context context_;

    private PasswordAcceptCancelDialogFragment_(Context context) {
        context_ = context;
        init_();
    }

    public PasswordAcceptCancelDialogFragment_() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // restored through the constructor without arguments, which keep their bundle
        if (context_ == null) {
            context_ = activity;
            context = activity;
            credentialsManager = CredentialsManager_.getInstance_(activity);
            errorMapper = ErrorMapper_.getInstance_(activity);
            loginDataSource = LoginDataSource_.getInstance_(activity);
            setDismissOnButtonClick(false);
        }
    }

    public static PasswordAcceptCancelDialogFragment_ getInstance_(Context context) {
        return new PasswordAcceptCancelDialogFragment_(context);
    }

    private void init_() {
        context = context_;
        credentialsManager = CredentialsManager_.getInstance_(context_);
        errorMapper = ErrorMapper_.getInstance_(context_);
        loginDataSource = LoginDataSource_.getInstance_(context_);
        afterInject();
    }

}
