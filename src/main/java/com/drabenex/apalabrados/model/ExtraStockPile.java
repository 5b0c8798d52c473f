/*
 * Keeps a cache of an ExtraStockPileDTO in the local database, keyed by the current game's id and
 * turns-played count. enable stores the DTO through a SaveStockPileCacheTask. getCachedStockPile
 * and isEnabled query the dao directly with an example entity built from the same two values, so
 * an entry saved on one turn stops matching once the turn count changes. The static methods start
 * tasks that clear either every entry or those of the given games. setGame must have run before
 * any lookup, and the constructor does this.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.database.dao.StockPileCacheDao;
import com.drabenex.apalabrados.database.entity.StockPileCache;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;

import java.util.List;

public class ExtraStockPile
{
    private Game mGame;
    private FragmentActivity mActivity;

    /**
     * Package-visible so SaveStockPileCacheTask can write through this same dao instance.
     */
    StockPileCacheDao mStockPileCacheDao;

    public ExtraStockPile(FragmentActivity activity, Game game)
    {
        mActivity = activity;
        mStockPileCacheDao = new StockPileCacheDao(activity);
        setGame(game);
    }

    /**
     * Borrar toda la cache residual en una llamada static.
     *
     * @param activity la actividad para inicializar el dao.
     */
    public static void removeAllCache(FragmentActivity activity) {
        new RemoveAllStockPileCacheTask(activity).execute(activity);
    }

    /**
     * Borra la cache residual de juegos viejos.
     *
     * @param gameIds los ids de juegos que se pasan al dao para limpiar la cache.
     */
    public static void removeOldGamesCache(FragmentActivity activity, List<Long> gameIds) {
        // A null or empty list starts no task at all.
        if ((gameIds == null) || (gameIds.isEmpty())) return;

        // The task takes an array, so the list is copied into one of exactly its size.
        Long[] todos = new Long[gameIds.size()];
        gameIds.toArray(todos);

        new CleanStockPileCacheTask(activity, todos).execute(activity);
    }

    public void enable(ExtraStockPileDTO stockpile) {
        final StockPileCache cache = new StockPileCache(mGame.getId(), mGame.getTurnsPlayed(), stockpile);
        // The write happens inside the task's doInBackground, not during this call.
        new SaveStockPileCacheTask(this, cache).execute(mActivity);
    }

    public ExtraStockPileDTO getCachedStockPile() {
        // The example carries only the game id and turns played. The first entry the dao returns
        // supplies the stock pile, and null comes back when nothing matches.
        StockPileCache example = new StockPileCache(mGame.getId(), mGame.getTurnsPlayed(), null);
        List<StockPileCache> list = mStockPileCacheDao.findStockPileCacheByCriteria(example);
        if (list == null || list.size() == 0) return null;
        return list.get(0).getStockPile();
    }

    public boolean isEnabled() {
        StockPileCache example = new StockPileCache(mGame.getId(), mGame.getTurnsPlayed(), null);
        List<StockPileCache> list = mStockPileCacheDao.findStockPileCacheByCriteria(example);
        return list != null && list.size() > 0;
    }
    public void setGame(Game game) {
        this.mGame = game;
    }

}
