/*
 * Every callback method has an empty body, so events routed through an instance are dropped with
 * no side effects, return values or exceptions, and any method can be called on it without
 * checking the arguments.
 */
package com.drabenex.apalabrados.ui;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

/**
 * A dummy implementation of the {@link DashboardFragment.Callback}
 * interface that does nothing.
 */
class DashboardFragmentDummyCallback implements DashboardFragment.Callback {
	/**
	 * Stored by the constructor but never read by any of the methods below.
	 */
	final DashboardFragment fragment;

	DashboardFragmentDummyCallback(DashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void fireResignGame(GameDTO game) {

	}

	@Override
	public void onStartGame(GameDTO gameDTO) {

	}

	@Override
	public void onSelectgame(GameDTO gameDTO) {

	}

	@Override
	public void onPlay(UserDTO opponent, boolean direct) {

	}

	@Override
	public void onNewGame(int numberOfGame) {

	}

	@Override
	public void onOpenOptionsMenu() {

	}

	@Override
	public void nudgeGame(long gameId) {

	}

	@Override
	public void openChat(UserDTO user, String gameID) {

	}

	@Override
	public void onProfileSelected(UserDTO user) {

	}

	/**
	 * A loaded game list passed here is discarded, so nothing outside the fragment learns that the
	 * load finished.
	 */
	@Override
	public void onLoadedGameList(GenericGameListDTO gameList) {

	}

	@Override
	public void fireRejectGame(GameDTO game) {

	}

	@Override
	public void onShowSkinDialog() {

	}
}
