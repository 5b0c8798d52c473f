/*
 * Injects the request-password dialog's context, error mapper, credentials manager and login data
 * source when it is built through getInstance_, then calls afterInject so that method can rely on
 * them.
 */
package com.drabenex.gamescommon.settings.dialog;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;

public final class RequestPasswordDialogFragment_
    extends RequestPasswordDialogFragment
{
    private Context context_;

    private RequestPasswordDialogFragment_(Context context) {
        context_ = context;
        init_();
    }

    public static RequestPasswordDialogFragment_ getInstance_(Context context) {
        return new RequestPasswordDialogFragment_(context);
    }

    /**
     * All fields are set before afterInject is called last.
     */
    private void init_() {
        context = context_;
        errorMapper = ErrorMapper_.getInstance_(context_);
        credentialsManager = CredentialsManager_.getInstance_(context_);
        loginDataSource = LoginDataSource_.getInstance_(context_);
        afterInject();
    }

}
