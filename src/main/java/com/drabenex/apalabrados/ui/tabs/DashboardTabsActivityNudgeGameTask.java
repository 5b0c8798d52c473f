/*
 * Sends a nudge for one game in the background through the common data source, then shows a short
 * toast saying whether it went out. Only a successful send logs a poke analytics event marked as
 * coming from the dashboard. On failure, the error toast is shown before the base class handles
 * the exception.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.widget.Toast;

import com.drabenex.apalabrados.analyticsevent.PokeEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class DashboardTabsActivityNudgeGameTask extends AuthDialogErrorManagedAsyncTask<DashboardTabsActivity, Void> {
    DashboardTabsActivityNudgeGameTask(DashboardTabsActivity dashboardtabsactivity, long l) {
        super();
        dashboardTabsActivity = dashboardtabsactivity;
        gameId = l;
    }

    public Void doInBackground() throws Exception {
        dashboardTabsActivity.mCommonDataSource.nudge(gameId);
        return null;
    }

    protected void onException(DashboardTabsActivity dashboardtabsactivity, Exception exception) {
        // A duration of 0 is Toast.LENGTH_SHORT, the same as the success toast.
        Toast.makeText(dashboardtabsactivity, R.string.error_send, 0).show();
        super.onException(dashboardtabsactivity, exception);
    }

    protected void onPostExecute(DashboardTabsActivity dashboardtabsactivity, Void void1) {
        Toast.makeText(dashboardtabsactivity, R.string.sent, 0).show();
        PokeEvent pokeEvent = new PokeEvent();
        pokeEvent.setFrom("dashboard");
        dashboardTabsActivity.mAnalyticsLogger.tagEvent(pokeEvent);
        super.onPostExecute(dashboardtabsactivity, void1);
    }

    final DashboardTabsActivity dashboardTabsActivity;
    final long gameId;
}
