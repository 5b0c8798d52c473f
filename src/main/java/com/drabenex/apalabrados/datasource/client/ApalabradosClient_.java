/*
 * Implements ApalabradosClient on top of a Spring RestTemplate. Each method puts its arguments
 * into a map of named URI template variables, appends a path template to rootUrl, and calls
 * exchange with GET, POST or DELETE. It returns the response body converted to the DTO type it
 * asked for. Methods that return nothing pass a null response type and ignore the reply. With the
 * default error handler, a 4xx or 5xx reply throws instead of returning. rootUrl and restTemplate
 * are the only state, and every call reads both.
 */
package com.drabenex.apalabrados.datasource.client;

import android.content.Context;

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

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ApalabradosClient_ implements ApalabradosClient
{
    private String rootUrl;
    private RestTemplate restTemplate;

    public ApalabradosClient_(Context context) {
        // Starts empty, so paths are only absolute after setRootUrl has been called.
        rootUrl = "";
        restTemplate = new RestTemplate();
        // The String converter is added after the default converters, and converters are tried in
        // list order, so earlier ones take precedence when more than one fits.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public TournamentAdsInfoList getAds() {
        // The path has no template variables, so the varargs overload is used with an empty array,
        // and the query value is fixed.
        return (restTemplate.exchange(rootUrl.concat("/ads?type=android"), HttpMethod.GET, null, TournamentAdsInfoList.class, new Object[0])).getBody();
    }

    public WordsValidationDTO checkWords(String lang, String words) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("words", words);
        urlVariables.put("lang", lang);
        // RestTemplate fills the placeholders by name from the map and URI-encodes the values, so
        // the order of the puts does not matter; for example lang "es" and words "casa" give
        // /dictionaries/es?words=casa.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/dictionaries/{lang}?words={words}"), HttpMethod.GET, null, WordsValidationDTO.class, urlVariables);
        // getBody can be null when a successful reply has no body.
        return (WordsValidationDTO)responseEntity.getBody();
    }

    public DictionaryDTO getDictionary(String lang) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("lang", lang);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/words/{lang}"), HttpMethod.GET, null, DictionaryDTO.class, urlVariables);
        return (DictionaryDTO)responseEntity.getBody();
    }

    public PlayerDTO getOpponentById(long userId, long opponentId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("opponentId", opponentId);
        urlVariables.put("userId", userId);
        // The long ids are boxed and expanded with toString; for example userId 12 and opponentId
        // 34 give /users/12/users/34.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/users/{opponentId}"), HttpMethod.GET, null, PlayerDTO.class, urlVariables);
        return (PlayerDTO)responseEntity.getBody();
    }

    public PlayerDTO getUserById(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}"), HttpMethod.GET, null, PlayerDTO.class, urlVariables);
        return (PlayerDTO)responseEntity.getBody();
    }

    public void invitePlayer(long userId, UserDTO userDTO) {
        // The DTO is wrapped without explicit headers, so the content type comes from the
        // converter that writes it.
        HttpEntity<UserDTO> requestEntity = new HttpEntity<UserDTO>(userDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // With a null response type the reply body is not read, so only an error status has any
        // effect here, by throwing.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/invites"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    public GameDTO getGameById(long userId, long gameId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("userId", userId);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}"), HttpMethod.GET, null, GameDTO.class, urlVariables);
        return (GameDTO)responseEntity.getBody();
    }

    public GenericGameListDTO getGames(Long userId, int appConfigVersion) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("appConfigVersion", appConfigVersion);
        urlVariables.put("userId", userId);
        // smart_ready is always true; for example userId 7 and appConfigVersion 3 give
        // /users/7/games?smart_ready=true&app_config_version=3.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games?smart_ready=true&app_config_version={appConfigVersion}"), HttpMethod.GET, null, GenericGameListDTO.class, urlVariables);
        return (GenericGameListDTO)responseEntity.getBody();
    }

    public GameDTO postNewGame(PostNewGameDTO postNewGameDTO, long userId, boolean isPro, String country) {
        HttpEntity<PostNewGameDTO> requestEntity = new HttpEntity<PostNewGameDTO>(postNewGameDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("country", country);
        urlVariables.put("userId", userId);
        urlVariables.put("isPro", isPro);
        // The boolean expands to the text true or false in the ispro parameter.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games?ispro={isPro}&country={country}"), HttpMethod.POST, requestEntity, GameDTO.class, urlVariables);
        return (GameDTO)responseEntity.getBody();
    }

    public void deleteGame(long userId, long gameId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("userId", userId);
        // Uses the same path as getGameById, but with DELETE and no body.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public void deleteOldGames(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // Targets the whole games collection path for the user, with no game id.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/games"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public ExtraDefinitionDTO getExtraDefinition(long userId, long gameId, ExtraDTO extraDTO) {
        HttpEntity<ExtraDTO> requestEntity = new HttpEntity<ExtraDTO>(extraDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("userId", userId);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}/extras"), HttpMethod.POST, requestEntity, ExtraDefinitionDTO.class, urlVariables);
        return (ExtraDefinitionDTO)responseEntity.getBody();
    }

    public ExtraStockPileDTO getExtraStockPile(long userId, long gameId, ExtraDTO extraDTO) {
        HttpEntity<ExtraDTO> requestEntity = new HttpEntity<ExtraDTO>(extraDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("userId", userId);
        // Same endpoint and body as getExtraDefinition; which DTO the reply is parsed into is
        // chosen by the caller's choice of method.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}/extras"), HttpMethod.POST, requestEntity, ExtraStockPileDTO.class, urlVariables);
        return (ExtraStockPileDTO)responseEntity.getBody();
    }

    public TurnStatusDTO getTurnPlayedStatus(long userId, long gameId, PlayTurnDTO playTurnDTO) {
        HttpEntity<PlayTurnDTO> requestEntity = new HttpEntity<PlayTurnDTO>(playTurnDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("userId", userId);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}/turns"), HttpMethod.POST, requestEntity, TurnStatusDTO.class, urlVariables);
        return (TurnStatusDTO)responseEntity.getBody();
    }

    public TurnStatusDTO getTurnPlayedStatus(long userId, long gameId, PlayTurnDTO playTurnDTO, boolean test) {
        HttpEntity<PlayTurnDTO> requestEntity = new HttpEntity<PlayTurnDTO>(playTurnDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("gameId", gameId);
        urlVariables.put("test", test);
        urlVariables.put("userId", userId);
        // The test value expands to true or false, while the three-argument overload leaves the
        // parameter out completely.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}/turns?test={test}"), HttpMethod.POST, requestEntity, TurnStatusDTO.class, urlVariables);
        return (TurnStatusDTO)responseEntity.getBody();
    }

    public ResultDTO buySkin(long userId, String skinId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("skinId", skinId);
        urlVariables.put("userId", userId);
        // The purchase is sent as a GET, with the skin id URI-encoded into the skin_id query
        // parameter.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/buy-skin?skin_id={skinId}"), HttpMethod.GET, null, ResultDTO.class, urlVariables);
        return (ResultDTO)responseEntity.getBody();
    }

    public ResultDTO selectSkin(long userId, String skinId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("skinId", skinId);
        urlVariables.put("userId", userId);
        // Same form as buySkin, against the select-skin path.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/select-skin?skin_id={skinId}"), HttpMethod.GET, null, ResultDTO.class, urlVariables);
        return (ResultDTO)responseEntity.getBody();
    }

    public ResultDTO defaultSkinSelected(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // A GET with no query or body; the outcome comes back only in the ResultDTO.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/default-skin-selected"), HttpMethod.GET, null, ResultDTO.class, urlVariables);
        return (ResultDTO)responseEntity.getBody();
    }

    public AvailableSkinsDTO getAvailableSkins(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/available-skins"), HttpMethod.GET, null, AvailableSkinsDTO.class, urlVariables);
        return (AvailableSkinsDTO)responseEntity.getBody();
    }

    public FeatureModel[] getFeatures(String userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // An array class is requested because a generic List type cannot be passed as a plain
        // Class token.
        ResponseEntity responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/features"), HttpMethod.GET, null, FeatureModel[].class, urlVariables);
        return (FeatureModel[])responseEntity.getBody();
    }

    public void setRootUrl(String rootUrl) {
        // Replaces the base address for every request made after this call.
        this.rootUrl = rootUrl;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        // A template set here replaces the constructor's one, including the String converter added
        // there, unless the new template has its own.
        this.restTemplate = restTemplate;
    }
}
