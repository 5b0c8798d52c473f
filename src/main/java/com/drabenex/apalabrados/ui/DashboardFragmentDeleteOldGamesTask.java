/*
 * Deletes the user's old games in one background call. On completion it logs a dashboard
 * delete-games analytics event carrying the count given at construction, then refreshes the
 * fragment.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class  DashboardFragmentDeleteOldGamesTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, Void> {
    final DashboardFragment fragment;
    /**
     * Count passed in by the caller; it is used only as the analytics amount and is not sent with
     * the delete request.
     */
    final int gamesOver;

    DashboardFragmentDeleteOldGamesTask(DashboardFragment fragment, int i) {
        super();
        this.fragment = fragment;
        this.gamesOver = i;
    }

    @Override
    public Object doInBackground() throws Exception {
        fragment.mApalabradosDataSource.deleteOldGames(fragment.mCredentialsManager.getUserId());
        return null;
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, Void result) {
        super.onPostExecute(activity, result);
        DashboardActionEvent dashboard = new DashboardActionEvent(DashboardActionEvent.DELETE_GAMES);
        dashboard.setAmount(gamesOver);
        fragment.mAnalyticsLogger.tagEvent(dashboard);
        fragment.refresh();
    }
}
