/*
 * Deletes one game for the signed-in user on a background thread through the fragment's data
 * source, then refreshes the fragment when the task completes so the list no longer shows that
 * game.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.FragmentActivity;

import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class  DashboardFragmentDeleteGameTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, Void> {
    final DashboardFragment fragment;
    final long gameId;

    DashboardFragmentDeleteGameTask(DashboardFragment fragment, long gameId) {
        super();
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public Object doInBackground() throws Exception {
        fragment.mApalabradosDataSource.deleteGame(fragment.mCredentialsManager.getUserId(), this.gameId);
        return null;
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, Void result) {
        super.onPostExecute(activity, result);
        // Refreshing after the delete call has returned means the reloaded list already reflects
        // the removal.
        fragment.refresh();
    }
}
