/*
 * Hosts the report screen for one user identified by abuserId: getIntent builds the launch intent
 * through ReportActivity_ with that id, and the initial content is a ReportFragment built from it.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;

public class ReportActivity extends BaseFragmentActivity
    implements ReportFragment.Callbacks
{

    long abuserId;
    CredentialsManager mCredentialsManager;

    public static Intent getIntent(Context context, long abuserId)
    {
        return ReportActivity_.intent(context).abuserId(abuserId).get();
    }

    protected Fragment getInitialContent()
    {
        // Passes whatever abuserId holds at this point to the new fragment.
        return ReportFragment_.getNewFragment(abuserId);
    }
}
