/*
 * Writes one StockPileCache entry through the owning ExtraStockPile's dao, creating a new entry or
 * updating a matching one. ExtraStockPile.enable builds the entry and starts this task; no
 * completion or failure hook is overridden here.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.database.entity.StockPileCache;
import com.drabenex.tools.taskv2.ManagedAsyncTask;

class SaveStockPileCacheTask extends ManagedAsyncTask<FragmentActivity, Void> {
    final ExtraStockPile stockPile;
    final StockPileCache cache;

    SaveStockPileCacheTask(ExtraStockPile stockPile, StockPileCache cache) {
        this.stockPile = stockPile;
        this.cache = cache;
    }

    @Override
    public Void doInBackground() throws Exception {
        stockPile.mStockPileCacheDao.createOrUpdate(cache);
        return null;
    }
}
