package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.datasource.dto.GameDTO;

import org.androidannotations.api.builder.FragmentBuilder;

public class GameFragment_$FragmentBuilder_ extends FragmentBuilder<GameFragment_$FragmentBuilder_, GameFragment> {
  @Override
  public GameFragment build() {
    GameFragment_ fragment_ = new GameFragment_();
    fragment_.setArguments(args);
    return fragment_;
  }

  public GameFragment_$FragmentBuilder_ gameDTO(GameDTO gameDTO) {
    args.putSerializable("gameDTO", gameDTO);
    return this;
  }

  public GameFragment_$FragmentBuilder_ gameId(long gameId) {
    args.putLong("gameId", gameId);
    return this;
  }

  public GameFragment_$FragmentBuilder_ rematchGame(boolean rematchGame) {
    args.putBoolean("rematchGame", rematchGame);
    return this;
  }

  public GameFragment_$FragmentBuilder_ showReject(boolean showReject) {
    args.putBoolean("showReject", showReject);
    return this;
  }
}
