/*
 * Declares the contract for social and account operations, most keyed by the caller's user id:
 * pictures, preferences, opponent and name search, chat messages, favorites, blacklists, reports,
 * nudges, achievements and ads. setRootUrl and setRestTemplate configure the transport, while the
 * other methods exchange ids, strings and DTOs.
 */
package com.drabenex.gamescommon.datasource.client;

import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.datasource.dto.MessageListDTO;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public interface CommonClient {

    /**
     * The MultiValueMap allows several values per key, the shape Spring uses for form and
     * multipart request bodies.
     */
    String changePicture(long userId, MultiValueMap<String, Object> params);

    /**
     * Boxed Long ids here and in getChatMessagesUnified, nudge and getPreferences compile with
     * null, unlike the primitive long ids elsewhere.
     */
    void setPreferences(Long userId, PreferencesDTO preferences);

    /**
     * Overloaded with the two-argument searchUsers below: this form takes two strings and returns
     * a SuggestedOpponentDTO, that one takes a single name and returns a UserListDTO.
     */
    SuggestedOpponentDTO searchUsers(long userId, String suggestionStrategy, String order);

    void setRootUrl(String rootUrl);

    void setRestTemplate(RestTemplate restTemplate);

    MessageListDTO getChatMessagesUnified(Long myId,
                                          Long friendId,
                                          int maxMessages,
                                          long fromDate,
                                          boolean increaseUnreadCount);

    UserListDTO searchUsers(long userId,
                            String nameToSearch);

    UserDTO getUserById(long userId, long opponentId);

    UserDTO getUserById(long userId);

    void deletePicture(long userId);

    UserListDTO getFavorites(long userId);

    void addFavorite(long userId, UserDTO user);

    void removeFavorite(long userId, long opponentID);

    void inviteFriend(long userId, UserDTO user);

    void reportUser(long userId, AbusiveReportDTO report);

    void addBlacklisted(long userId, UserDTO blacklistedUser);

    void removeBlacklisted(long userId, long opponentID);

    void nudge(Long myId, Long opponentId);

    AchievementListDTO getAchievements(long playerId, AchievementDTO.Status status);

    PreferencesDTO getPreferences(Long playerId);

    AdsDTO getAds();
}
