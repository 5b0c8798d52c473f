/*
 * Declares further account calls: unlinking a social app, searching users by query, checking a
 * social account, logging out and resetting a password; only search and the social check return
 * data.
 */
package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

import org.springframework.web.client.RestTemplate;

public interface LoginClient {

    public void socialUnlink(Long userId, String app);

    public UserListDTO search(String query);

    public UserDTO checkSocialAccount(Long userId, SocialAccountDTO accountDTO);

    void logout(Long userId);

    void resetPassword(UserInfo userInfo);

    /**
     * Set up the same way as the other two clients, through setters for the RestTemplate and root
     * URL.
     */
    void setRestTemplate(RestTemplate restTemplate);

    void setRootUrl(String rootUrl);
}
