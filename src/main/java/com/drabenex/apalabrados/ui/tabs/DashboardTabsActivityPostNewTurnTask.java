/*
 * Reports a played turn for one game in the background by passing the signed-in user's id, the
 * game id and the turn DTO to the data source. On success it tags the ended-task analytics event
 * with the reason, turns played, creation date and game type, then refreshes the dashboard. Some
 * failures also force a refresh before the base class handles the error.
 */
package com.drabenex.apalabrados.ui.tabs;

import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

class DashboardTabsActivityPostNewTurnTask extends AuthDialogErrorManagedAsyncTask<DashboardTabsActivity, Void> {
    DashboardTabsActivityPostNewTurnTask(DashboardTabsActivity dashboardtabsactivity, long l, PlayTurnDTO playturndto, int i, String as, String s) {
        super();
        dashboardTabsActivity = dashboardtabsactivity;
        gameId = l;
        turnDTO = playturndto;
        reason = i;
        creation_date = as;
        game_type = s;
    }

    public Void doInBackground() throws Exception {
        dashboardTabsActivity.mApalabradosDataSource.getTurnPlayedStatus(dashboardTabsActivity.mCredentialsManager.getUserId(), gameId, turnDTO);
        return null;
    }

    protected void onException(DashboardTabsActivity dashboardtabsactivity, Exception exception) {
        // Only two failures force a refresh: a 401 code on the game's own exception, or a Spring
        // ResourceAccessException, which is an I/O failure reaching the server. Any other
        // exception goes straight to the base handler.
        if (exception instanceof ApalabradosException) {
            if (((ApalabradosException)exception).getCode() == 401)
                dashboardTabsActivity.forceDashboardRefresh();
        } else
        if (exception instanceof ResourceAccessException)
            dashboardTabsActivity.forceDashboardRefresh();
        super.onException(dashboardtabsactivity, exception);
    }

    protected void onPostExecute(DashboardTabsActivity dashboardtabsactivity, Void void1) {
        super.onPostExecute(dashboardtabsactivity, void1);
        dashboardTabsActivity.tagUserEndedTask(gameId, reason, turnDTO.getTurnsPlayed(), creation_date, game_type);
        dashboardTabsActivity.forceDashboardRefresh();
    }

    final DashboardTabsActivity dashboardTabsActivity;
    final String game_type;
    final long gameId;
    final String creation_date;
    final int reason;
    final PlayTurnDTO turnDTO;
}
