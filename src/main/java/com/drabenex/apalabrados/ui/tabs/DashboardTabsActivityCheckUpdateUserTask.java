/*
 * Background task that calls checkUpdateUser on the activity's Apalabrados data source and returns
 * the resulting PlayerDTO. Errors are left to the auth-aware dialog handling of the base task, and
 * the result callback adds nothing beyond the base behaviour.
 */
package com.drabenex.apalabrados.ui.tabs;

import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class DashboardTabsActivityCheckUpdateUserTask extends AuthDialogErrorManagedAsyncTask<DashboardTabsActivity, PlayerDTO> {
    DashboardTabsActivityCheckUpdateUserTask(DashboardTabsActivity dashboardtabsactivity) {
        super();
        dashboardTabsActivity = dashboardtabsactivity;
    }

    public PlayerDTO doInBackground() throws Exception {
        return dashboardTabsActivity.mApalabradosDataSource.checkUpdateUser();
    }

    protected void onPostExecute(DashboardTabsActivity dashboardtabsactivity, PlayerDTO playerdto) {
        super.onPostExecute(dashboardtabsactivity, playerdto);
    }
    final DashboardTabsActivity dashboardTabsActivity;
}
