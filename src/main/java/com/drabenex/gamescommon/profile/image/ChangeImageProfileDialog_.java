/*
 * Creates a ChangeImageProfileDialog tied to a Context and fills its six collaborator fields, each
 * from that collaborator's getInstance_ factory, using the same context.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.Context;

import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class ChangeImageProfileDialog_ extends ChangeImageProfileDialog {

    private Context context;

    /**
     * The constructor is private, so getInstance_ is the only way in; the context is stored before
     * init_ runs because every lookup there reads it.
     */
    private ChangeImageProfileDialog_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Each call builds a new dialog object, already wired by the time it is returned.
     */
    public static ChangeImageProfileDialog_ getInstance_(Context context) {
        return new ChangeImageProfileDialog_(context);
    }

    private void init_() {
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context);
        mFacebookManager = FacebookManager_.getInstance_(context);
        mLoginDataSource = LoginDataSource_.getInstance_(context);
        mCredentialsManager = CredentialsManager_.getInstance_(context);
        mCommonDataSource = CommonDataSource_.getInstance_(context);
    }

}
