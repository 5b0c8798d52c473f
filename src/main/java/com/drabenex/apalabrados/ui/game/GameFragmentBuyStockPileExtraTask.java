/*
 * Background task that buys the stock pile extra for the current user and game. On success it
 * subtracts the extra's cost from the local coins, enables and shows the stock pile with the
 * server's reply, marks it active in the extras bar, tags the use and closes the bar. On error
 * code 2011 it opens the mini shop for extra letters and logs that event.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class GameFragmentBuyStockPileExtraTask
    extends AuthDialogErrorManagedAsyncTask<GameFragment, ExtraStockPileDTO> {

  public ExtraStockPileDTO doInBackground() throws Exception {
    return gameFragment.mApalabradosDataSource.getExtraStockPile( gameFragment.userId,  gameFragment.gameId);
  }

  protected void onException(GameFragment activity, Exception exception) {
    // The error display is switched off for every exception, not only code 2011, before the base
    // handler runs.
    setShowError(false);
    if (exception instanceof ApalabradosException) {
      switch (((ApalabradosException) exception) .getCode()) {
        case 2011:
          gameFragment.showMiniShopPopup( MarketEvent.EXTRA_LETTERS );
          gameFragment.mApalabradosAnalyticsManager.onGamePuButNoCoins();
    }}
    super.onException( activity,  exception);
  }

  protected void onPostExecute(GameFragment activity, ExtraStockPileDTO extraStockPileDTO) {
    ExtraInfoDTO extraInfo = ExtraInfoDTO.getExtraByKey( "STOCK_PILE",  gameFragment.game.getGameDTO() .getExtras() );
    // The cost comes from the game's own extras list under "STOCK_PILE", not from the reply. For
    // example, 120 coins and a cost of 30 leave 90, which is stored in preferences as a long and
    // also set on the game and the extras view.
    int extraPrice = extraInfo.getCost();
    int coins = gameFragment.game.getCoins();

    coins -= extraPrice;
    activity.mPreferences.putLong( "COINS",  (long) coins);

    gameFragment.game.setCoins(coins);
    gameFragment.extrasView.setCoins(coins);
    gameFragment.extraStockPile.enable( extraStockPileDTO );
    gameFragment.showExtraStockPilePopup(extraStockPileDTO);
    gameFragment.extrasView.activateStockPile();
    gameFragment.tagger.tagExtraClicked( "pu_used",  "letras",  gameFragment.game );
    gameFragment.toggleExtrasBar( false );
    gameFragment.wasBuyingExtra = null;

    super.onPostExecute( activity, extraStockPileDTO );
  }

  GameFragmentBuyStockPileExtraTask(GameFragment gamefragment1, String s) {
    super(s);
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
