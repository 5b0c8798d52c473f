package com.drabenex.gamescommon.settings.dialog;

import com.drabenex.R;

/**
 * Pide una contraseña al usuario que todavia no tiene (entro con Facebook o como invitado): la elige, la confirma
 * y se guarda con updateProfile, como en {@link PasswordAcceptCancelDialogFragment}.
 */
public class RequestPasswordDialogFragment extends PasswordAcceptCancelDialogFragment {

    @Override
    protected void afterInject() {
        super.afterInject();
        setArguments(getBundle(context.getString(R.string.account_with_no_password), context.getString(R.string.choose_your_password),
                context.getString(R.string.save), context.getString(R.string.cancel), null));
    }
}
