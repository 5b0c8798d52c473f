/*
 * Fetches the game list in the background and, on the UI thread, spreads the result over the
 * fragment's managers: languages, per-mode game config, notification and chat markers, server
 * clock offset and coin balance. isLoadingGameList is set in onPreExecute and cleared both on the
 * exception path and in the finally of onPostExecute. Once the version check lets it continue, it
 * redraws the dashboard, drops the saved rack states that deleteGameState marks, sends the
 * positive game ids to the stock-pile cache cleanup and hands the list to the callback.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.drabenex.apalabrados.datasource.dto.ApalabradosAppConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.apalabrados.model.ExtraStockPile;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.ServerUtils;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

class  DashboardFragmentLoadGameListTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, GenericGameListDTO> {
	final DashboardFragment fragment;

	DashboardFragmentLoadGameListTask(DashboardFragment fragment, String keyPropertyWS) {
		super(keyPropertyWS);
		this.fragment = fragment;
	}

	@Override
	public GenericGameListDTO doInBackground() throws Exception {
		return fragment.mApalabradosDataSource.getGames();
	}

	@Override
	protected void onException(FragmentActivity ctx, Exception e) {
		// Clears the loading flag before the base class handles the error, so the flag does not
		// stay true after a failed request.
		fragment.showMsgErrorLoading();
		fragment.isLoadingGameList = false;
		super.onException(ctx, e);
	}

	/**
	 * Decides whether a locally saved game state should be dropped. It returns true when the list
	 * is null, when no game's id as a string equals aGameId, or when the matching game's status is
	 * 1, and false only for a match with any other status. Example: a list holding id 42 with
	 * status 2 and key "42" gives false, so that state is kept; key "7" with no match gives true.
	 */
	private boolean deleteGameState(List<GameDTO> aDtoGameList, String aGameId) {
		boolean delete = true;
		if (aDtoGameList != null) {
			for (GameDTO GameDTO : aDtoGameList)
				if (GameDTO != null
						&& String.valueOf(GameDTO.getId())
								.equals(aGameId)) {
					delete = GameDTO.getStatus() == 1;
					// Only the first game with a matching id decides the result.
					break;
				}
		}
		return delete;
	}

	@Override
	protected void onPostExecute(FragmentActivity ctx,
			GenericGameListDTO aDtoGameList) {
		try {
			// Assumes a non-null result; if anything below throws, the finally block still clears
			// the loading flag and calls the base class.
			fragment.available_languages = aDtoGameList.getAvailableLanguages();
			fragment.mGameLanguagesManager.setAvailableLanguages(fragment.available_languages);
			fragment.registerLanguage(fragment.available_languages);

			if (aDtoGameList.getAppConfig() != null) {
				ApalabradosAppConfigDTO appConfig = aDtoGameList.getAppConfig();
				fragment.mCommonAppData.registerAppConfig(appConfig);
				List<GameConfigDTO> configForEachGame = appConfig.getGamesConfig();
				if (configForEachGame!=null) {
					for (GameConfigDTO game : configForEachGame) {
						// Ids are compared ignoring case; configs with any other id are not
						// persisted.
						if (game.getId().equalsIgnoreCase("FAST")) {
							fragment.mDtoPersistanceManager.persistDto("fastGameConfig", game);
						} else if(game.getId().equalsIgnoreCase("CLASSIC")) {
							fragment.mDtoPersistanceManager.persistDto("classicGameConfig", game);
						}
					}
				}
			}

			if (aDtoGameList.getNotificationId() != null) {
				fragment.mCommonAppData.checkNotificationId(ctx,
							aDtoGameList.getNotificationId());

			}
			if (aDtoGameList.getLastChatActivity() != null) {
				fragment.mCommonAppData.registerLastChatActivity(aDtoGameList.getLastChatActivity().getTime());
			}

			// A server time string that fails to parse is only logged, and the rest of the update
			// continues without adjusting the clock offset.
			try {
				Date gameServerDate = DateUtils.parseDate(
						aDtoGameList.getTime(), new String[] { "MM/dd/yyyy HH:mm:ss z" });
				Date localDate = new Date();
				ServerUtils.setServerToLocalTimeDiff(getActivity(),
						gameServerDate, localDate);
			} catch (DateParseException e) {
				Logger.e(
						"DashboardFragment",
						"Excepcion durante el seteo de diferencia de tiempo con el server",
						e);
			}

			// When checkVersionUpdate returns false, the scroll loading view is hidden and the
			// method returns early, skipping the coin update, dashboard redraw, cleanup and
			// callback; the finally block still runs.
			boolean isUpdateRequired = fragment.mVersionManager.checkVersionUpdate(
					aDtoGameList.getVersionStatus(), ctx);
			if (!isUpdateRequired) {
				fragment.hideScrollView();
				return;
			}
			fragment.mPreferences.putLong("COINS",aDtoGameList.getCoins());
			// Stops before the view work when the fragment has no application context; the coin
			// balance above has already been saved by then.
			if(fragment.getApplicationContext()==null) return;
			fragment.refreshDashboard(aDtoGameList);
			List<GameDTO> lGameDTOList = aDtoGameList.getList();
			// A null list is replaced with an empty one, so the pruning below treats every saved
			// game state as removable.
			if (lGameDTOList == null) {
				Log.d("DashBoardFragment", "games es null");
				lGameDTOList = new ArrayList<GameDTO>();
			}
			// For each game id stored for this user, the saved rack state is removed when
			// deleteGameState marks it; keys go through Long.parseLong, so they must be decimal
			// numbers.
			for (Map.Entry<String, ?> game : fragment.mRackStateManager.getGameIds(
					fragment.mCredentialsManager.getUserId()).entrySet()) {
				if (deleteGameState(lGameDTOList, game.getKey()))
					fragment.mRackStateManager.removeGameState(Long.parseLong(game
							.getKey()));
			}

			List<Long> lGameIdsList = new ArrayList<Long>();

			// Only ids above zero are kept, and this list is what removeOldGamesCache receives.
			for (GameDTO game : lGameDTOList)
				if (game.getId() > 0l) lGameIdsList.add(game.getId());
			ExtraStockPile.removeOldGamesCache(ctx, lGameIdsList);
			// Called last, after the dashboard and the local caches have been updated.
			fragment.mCallbacks.onLoadedGameList(aDtoGameList);
		} finally {
			// Runs on every exit from onPostExecute, including the early returns and any
			// exception.
			fragment.isLoadingGameList = false;
			super.onPostExecute(ctx, aDtoGameList);
		}

	}

	@Override
	protected void onPreExecute(FragmentActivity ctx) {
		// Shows the loading indicator and marks the load as in progress before doInBackground
		// runs.
		fragment.showScrollLoading();
		fragment.isLoadingGameList = true;
	}
}
