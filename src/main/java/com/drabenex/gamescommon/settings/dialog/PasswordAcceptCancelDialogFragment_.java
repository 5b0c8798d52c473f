package com.drabenex.gamescommon.settings.dialog;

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
