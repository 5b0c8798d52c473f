/*
 * Declares calls tied to an existing user id: linking guest and social accounts, registering a
 * device and updating a profile, plus setters for the RestTemplate and root URL.
 */
package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.DeviceInfo;
import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public interface HttpsCookieLoginClient {

    /**
     * Returns the full ResponseEntity, with its status and headers, whereas the social link calls
     * return only the body.
     */
    ResponseEntity<UserDTO> linkGuestAccount(Long userId, UserInfo userInfo);

    UserDTO socialLink(Long userId, SocialAccountDTO userInfo);

    UserDTO socialLinkKeep(Long userId, SocialAccountDTO userInfo);

    void registerDevice(Long userId, DeviceInfo deviceInfo);

    void updateProfile(Long userId, UserInfo userInfo);

    void setRestTemplate(RestTemplate restTemplate);

    void setRootUrl(String rootUrl);
}
