/*
 * Subclass of FacebookActions that fills its five collaborators from their getInstance_ methods
 * using the given context. getInstance_ builds a new instance on every call, so these fields
 * belong to one instance, while the activity and callback stay static and shared.
 */
package com.drabenex.gamescommon.social;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class FacebookActions_
    extends FacebookActions
{

    private Context context_;

    private FacebookActions_(Context context) {
        context_ = context;
        init_();
    }

    public static FacebookActions_ getInstance_(Context context) {
        return new FacebookActions_(context);
    }

    private void init_() {
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
    }

}
