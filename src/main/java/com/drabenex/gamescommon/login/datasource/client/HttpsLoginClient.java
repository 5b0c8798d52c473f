/*
 * Declares the entry calls that need no user id yet: password login, account creation, social
 * login and social user lookup, each answered with a ResponseEntity wrapping a UserDTO.
 */
package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public interface HttpsLoginClient {

    ResponseEntity<UserDTO> login(UserInfo userInfo);

    ResponseEntity<UserDTO> createUser(UserInfo user);

    ResponseEntity<UserDTO> socialLogin(SocialAccountDTO socialAccount);

    ResponseEntity<UserDTO> socialUsers(SocialAccountDTO socialAccount);

    /**
     * Transport and base URL come from these setters, not from each call.
     */
    void setRestTemplate(RestTemplate restTemplate);

    void setRootUrl(String rootUrl);
}
