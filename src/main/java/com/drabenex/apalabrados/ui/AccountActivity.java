/*
 * Hosts the account settings fragment. Back and the toolbar up arrow both pass through one guard:
 * while the fragment reports unsaved edits, a save-changes dialog is shown instead of leaving. The
 * fragment callbacks are accepted but do nothing.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.apalabrados.BaseActivity;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.settings.ui.AccountFragment;
import com.drabenex.gamescommon.settings.ui.AccountFragment.Callbacks;
import com.drabenex.gamescommon.settings.ui.AccountFragment_;

public class AccountActivity extends BaseActivity implements Callbacks {


    /**
     * Filled by the underscore subclass in its `init_`.
     */
    CredentialsManager mCredentialsManager;

    /**
     * Set from `onAttachFragment`, and null until an `AccountFragment` attaches.
     */
    AccountFragment fragment;

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void playSound(int soundId) {

    }

    @Override
    public void onAccountChanged() {
    }

    /**
     * Targets the underscore subclass so its field setup and view notification run.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, AccountActivity_.class);
    }

    @Override
    protected void configureActionBar(ActionBar bar) {
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        return AccountFragment_.getNewFragment();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Other fragment types are ignored, so the back guard only applies to the account
        // fragment.
        if (fragment instanceof AccountFragment) {
            this.fragment = (AccountFragment) fragment;
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // If no fragment is attached yet, back behaves as normal.
        if (fragment != null && fragment.isModifyingInfo()) {
            fragment.showSaveChangesDialog();
        } else
            super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing up through `onBackPressed` gives it the same unsaved-changes check as the
            // back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
