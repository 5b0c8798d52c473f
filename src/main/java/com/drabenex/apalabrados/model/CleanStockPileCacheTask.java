/*
 * Deletes the cached stock-pile entries of a given set of game ids and only logs the outcome.
 * doInBackground builds a StockPileCacheDao from the stored activity and returns the count from
 * cleanCache; onPostExecute prints a count in its log line, and onException turns any failure into
 * a log line, so the caller gets neither a result nor an error back.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.database.dao.StockPileCacheDao;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.utils.Logger;

final class CleanStockPileCacheTask extends ManagedAsyncTask<FragmentActivity, Integer> {
    final FragmentActivity activity;
    final Long[] gameIds;

    CleanStockPileCacheTask(FragmentActivity activity, Long[] gameIds) {
        this.activity = activity;
        this.gameIds = gameIds;
    }

    @Override
    public Integer doInBackground() throws Exception {
        StockPileCacheDao dao = new StockPileCacheDao(activity);
        return dao.cleanCache(gameIds);
    }

    @Override
    protected void onException(FragmentActivity activity, Exception exception) {
        Logger.i("ExtraStockPile", "ERROR limpiando stockpile cache.");
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, Integer removidos) {
        Logger.i("ExtraStockPile", "Se limpi\u00f3 el cache. Se removieron " + removidos + " entradas");
    }
}
