/*
 * Declares the calls the app makes to the game server, each matching one HTTP request that returns
 * a parsed DTO or nothing. The base address and the HTTP transport are injected through the two
 * setters and are shared by every call. In the implementation each path is appended to the root
 * URL, so setRootUrl must be called before any request.
 */
package com.drabenex.apalabrados.datasource.client;

import com.drabenex.apalabrados.datasource.dto.AvailableSkinsDTO;
import com.drabenex.apalabrados.datasource.dto.DictionaryDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraDefinitionDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.datasource.dto.ResultDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.apalabrados.domain.feature.FeatureModel;
import com.drabenex.apalabrados.model.TournamentAdsInfoList;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import org.springframework.web.client.RestTemplate;

public interface ApalabradosClient {

  /**
   * The value is put before every path, so it must hold scheme and host but no trailing slash,
   * since each path starts with one.
   */
  void setRootUrl(String rootUrl);

  void setRestTemplate(RestTemplate restTemplate);

  TournamentAdsInfoList getAds();

  WordsValidationDTO checkWords(String lang, String words);

  DictionaryDTO getDictionary(String lang);

  PlayerDTO getOpponentById(long userId, long opponentId);

  PlayerDTO getUserById(long userId);

  /**
   * The user is sent as the request body, and nothing is returned to the caller.
   */
  void invitePlayer(long userId,UserDTO user);

  GameDTO getGameById(long userId, long gameId);

  /**
   * userId is a boxed Long here, unlike the primitive long taken by the other user calls.
   */
  GenericGameListDTO getGames(Long userId, int appConfigVersion);

  GameDTO postNewGame(PostNewGameDTO postNewGameDTO, long userId, boolean isPro, String country);

  void deleteGame(long userId, long gameId);

  void deleteOldGames(long userId);

  /**
   * Uses the same request as getExtraStockPile, and only the type the response is read into
   * differs.
   */
  ExtraDefinitionDTO getExtraDefinition(long userId, long gameId, ExtraDTO extraDTO);

  ExtraStockPileDTO getExtraStockPile(long userId, long gameId, ExtraDTO extraDTO);

  TurnStatusDTO getTurnPlayedStatus(long userId, long gameId, PlayTurnDTO playTurnDTO);

  /**
   * Same as the three-argument form, but it also sends the test flag as a query parameter.
   */
  TurnStatusDTO getTurnPlayedStatus(long userId, long gameId, PlayTurnDTO playTurnDTO, boolean test);

  ResultDTO buySkin(long userId, String skinId);

  ResultDTO selectSkin(long userId, String skinId);

  ResultDTO defaultSkinSelected(long userId);

  AvailableSkinsDTO getAvailableSkins(long userId);

  /**
   * userId is passed as a String here, not as a long.
   */
  FeatureModel[] getFeatures(String userId);
}
