/*
 * Creates a SupportUriFactory with its credentials manager injected. A new instance is made on
 * every call.
 */
package com.drabenex.gamescommon.webview;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

public final class SupportUriFactory_
    extends SupportUriFactory
{

    private Context context_;

    private SupportUriFactory_(Context context) {
        context_ = context;
        init_();
    }

    public static SupportUriFactory_ getInstance_(Context context) {
        return new SupportUriFactory_(context);
    }

    private void init_() {
        // The credentials manager comes from its own getInstance_, so every factory gets whatever
        // instance that method returns.
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
    }

}
