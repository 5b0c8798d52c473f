/*
 * Deletes every stock-pile cache entry through a StockPileCacheDao built from the stored activity
 * inside doInBackground. Afterwards it only logs: onPostExecute records the removal and
 * onException records the failure, so the caller gets neither a result nor an error back.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.database.dao.StockPileCacheDao;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.utils.Logger;

final class RemoveAllStockPileCacheTask extends ManagedAsyncTask<FragmentActivity, Void> {
    final FragmentActivity activity;

    RemoveAllStockPileCacheTask(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground() throws Exception {
        StockPileCacheDao dao = new StockPileCacheDao(activity);
        dao.removeCache();
        // There is no value to report, and the Void result type allows only null.
        return null;
    }

    @Override
    protected void onException(FragmentActivity activity, Exception exception) {
        Logger.i("ExtraStockPile", "ERROR eliminando todo el stockpile cache.");
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, Void aVoid) {
        Logger.i("ExtraStockPile", "Se elimin\u00f3 todo el stockpile cache.");
    }
}
