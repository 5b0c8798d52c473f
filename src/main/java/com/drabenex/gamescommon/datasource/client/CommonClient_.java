/*
 * Implements CommonClient as blocking REST calls through a Spring RestTemplate. Each method puts
 * its path and query values into a map and appends a URI template to rootUrl. It then calls
 * exchange with the HTTP method, an optional body and the type the response body is converted
 * into. rootUrl and restTemplate are the only state; every call shares them and the two setters
 * can replace them. rootUrl starts empty, so setRootUrl has to run before requests can reach a
 * server. Methods with a result return the converted body, the void ones discard the response, and
 * HTTP failures surface as exceptions thrown from exchange.
 */
package com.drabenex.gamescommon.datasource.client;

import android.content.Context;

import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.datasource.dto.MessageListDTO;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class CommonClient_ implements CommonClient
{
    private String rootUrl;
    private RestTemplate restTemplate;

    public CommonClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Adds a converter between text bodies and String, used when a response is read as String,
        // as in changePicture.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public String changePicture(long userId, MultiValueMap<String, Object> params) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // With a multipart content type, Spring's form converter writes params as separate
        // multipart parts, such as a file upload, instead of a URL-encoded form.
        httpHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(params, httpHeaders);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // Template variables are filled from this map by name: a userId of 42 gives
        // /users/42/picture.
        urlVariables.put("userId", userId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/picture"), HttpMethod.POST, requestEntity, String.class, urlVariables).getBody();
    }

    public void deletePicture(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // A null entity sends no body or extra headers, and a null response type means the
        // response body is never read.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/picture"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public void setPreferences(Long userId, PreferencesDTO preferences) {
        // No headers are set on the entity, so the content type is chosen by whichever converter
        // can write PreferencesDTO.
        HttpEntity<PreferencesDTO> requestEntity = new HttpEntity<PreferencesDTO>(preferences);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/preferences"), HttpMethod.PUT, requestEntity, null, urlVariables);
    }

    public PreferencesDTO getPreferences(Long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/preferences"), HttpMethod.GET, null, PreferencesDTO.class, urlVariables).getBody();
    }

    /**
     * Two overloads share this name: this one asks for opponents suggested under a strategy and an
     * order, and the next one searches users by name.
     */
    public SuggestedOpponentDTO searchUsers(long userId, String suggestionStrategy, String order) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("strategy", suggestionStrategy);
        urlVariables.put("order", order);
        // Query values are passed as template variables, so they are encoded when the template is
        // expanded instead of being pasted into the URL raw.
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/suggested-opponents?strategy={strategy}&order={order}"), HttpMethod.GET, null, SuggestedOpponentDTO.class, urlVariables).getBody();
    }

    public UserListDTO searchUsers(long userId, String nameToSearch) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("query", nameToSearch);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/search?query={query}"), HttpMethod.GET, null, UserListDTO.class, urlVariables).getBody();
    }

    public MessageListDTO getChatMessagesUnified(Long myId, Long friendId, int maxMessages, long fromDate, boolean increaseUnreadCount) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", myId);
        urlVariables.put("friendId", friendId);
        urlVariables.put("max", maxMessages);
        urlVariables.put("fromDate", fromDate);
        urlVariables.put("increaseUnread", increaseUnreadCount);
        // Example: myId 5, friendId 9, max 20, fromDate 0 and increaseUnread true expand to
        // /users/5/chats/9/messages?max=20&from_date=0&increase_unread=true.
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/chats/{friendId}/messages?max={max}&from_date={fromDate}&increase_unread={increaseUnread}"), HttpMethod.GET, null, MessageListDTO.class, urlVariables).getBody();
    }

    /**
     * Fetches opponentId as seen from userId's account; the one-argument overload below fetches
     * userId itself.
     */
    public UserDTO getUserById(long userId, long opponentId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("opponentId", opponentId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/users/{opponentId}"), HttpMethod.GET, null, UserDTO.class, urlVariables).getBody();
    }

    public UserDTO getUserById(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}"), HttpMethod.GET, null, UserDTO.class, urlVariables).getBody();
    }

    public UserListDTO getFavorites(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/favorites"), HttpMethod.GET, null, UserListDTO.class, urlVariables).getBody();
    }

    /**
     * The whole UserDTO is posted as the body; the path carries only the owner's id.
     */
    public void addFavorite(long userId, UserDTO user) {
        HttpEntity<UserDTO> requestEntity = new HttpEntity<UserDTO>(user);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/favorites"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    /**
     * Unlike addFavorite, removal identifies the other user by id in the path and sends no body.
     */
    public void removeFavorite(long userId, long opponentID) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("opponentId", opponentID);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/favorites/{opponentId}"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public void inviteFriend(long userId, UserDTO user) {
        HttpEntity<UserDTO> requestEntity = new HttpEntity<UserDTO>(user);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/invites"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    public void reportUser(long userId, AbusiveReportDTO report) {
        HttpEntity<AbusiveReportDTO> requestEntity = new HttpEntity<AbusiveReportDTO>(report);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/reports"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    public void addBlacklisted(long userId, UserDTO blacklistedUser) {
        HttpEntity<UserDTO> requestEntity = new HttpEntity<UserDTO>(blacklistedUser);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/blacklist"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    public void removeBlacklisted(long userId, long opponentID) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("opponentId", opponentID);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/blacklist/{opponentId}"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public void nudge(Long myId, Long gameId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", myId);
        urlVariables.put("gameId", gameId);
        // POST with no body, so the path alone carries both ids.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/games/{gameId}/nudge"), HttpMethod.POST, null, null, urlVariables);
    }

    public AchievementListDTO getAchievements(long playerId, AchievementDTO.Status status) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", playerId);
        // The enum is expanded through its toString, so the query becomes status=OBTAINED or
        // status=NOT_OBTAINED.
        urlVariables.put("status", status);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/achievements?status={status}"), HttpMethod.GET, null, AchievementListDTO.class, urlVariables).getBody();
    }

    public AdsDTO getAds() {
        // No template variables exist here, so an empty varargs array is passed, and the ad type
        // is fixed in the query string.
        return restTemplate.exchange(rootUrl.concat("/ads?type=android"), HttpMethod.GET, null, AdsDTO.class, new Object[0]).getBody();
    }

    /**
     * rootUrl is read at the start of every call, so a new value affects only requests started
     * afterwards.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Replaces the template built in the constructor, so the String converter added there is not
     * carried over; the replacement brings its own converters and error handler.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
