/*
 * Calls the server's account endpoints for an existing user: unlink a social network, search
 * users, check a social account, log out and reset a password. Each method expands a path template
 * on rootUrl with named values from a map, so {userId} and {app} are filled by key, and sends the
 * request through the shared RestTemplate. These methods hand back only the decoded body, and the
 * void ones discard the reply entirely. A failure can therefore reach the caller only as an
 * exception from the template.
 */
package com.drabenex.gamescommon.login.datasource.client;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class LoginClient_ implements LoginClient
{
    private String rootUrl;
    private RestTemplate restTemplate;

    public LoginClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public void socialUnlink(Long userId, String app) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("app", app);
        // The DELETE has no request body and a null response type, so it is sent for its effect
        // only; both map keys are needed to fill the two placeholders.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/social-link/{app}"), HttpMethod.DELETE, null, null, urlVariables);
    }

    public UserListDTO search(String query) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("query", query);
        // The query goes in as a URI variable rather than by string concatenation, so the template
        // puts it into the URL.
        return restTemplate.exchange(rootUrl.concat("/search?query={query}"), HttpMethod.GET, null, UserListDTO.class, urlVariables).getBody();
    }

    public UserDTO checkSocialAccount(Long userId, SocialAccountDTO accountDTO) {
        HttpEntity<SocialAccountDTO> requestEntity = new HttpEntity<SocialAccountDTO>(accountDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/social-check"), HttpMethod.POST, requestEntity, UserDTO.class, urlVariables).getBody();
    }

    public void logout(Long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        restTemplate.exchange(rootUrl.concat("/users/{userId}/logout"), HttpMethod.POST, null, null, urlVariables);
    }

    public void resetPassword(UserInfo userInfo) {
        HttpEntity<UserInfo> requestEntity = new HttpEntity<UserInfo>(userInfo);
        restTemplate.exchange(rootUrl.concat("/password-reset"), HttpMethod.POST, requestEntity, null, new Object[0]);
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
