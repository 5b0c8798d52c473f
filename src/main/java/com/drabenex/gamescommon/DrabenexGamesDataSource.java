package com.drabenex.gamescommon;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.api.datasource.APIDataSource;

/**
 * This clase is for internal use to set credentials to the API requests.
 */
public abstract class DrabenexGamesDataSource extends APIDataSource {

    public CredentialsManager mCredentialsManager;

    protected LoginDataSource mLoginDataSource;

    @Override
    protected boolean doRelogin() {

        // Relogin is delegated. mLoginDataSource must be assigned before any request triggers a
        // relogin, or this throws NullPointerException.
        return mLoginDataSource.doRelogin();
    }

    @Override
    protected String getStoredCookie() {
        // The stored cookie always comes from the credentials manager.
        return mCredentialsManager.getCookie();
    }
}
