/*
 * Calls the login server's user endpoints with Spring's RestTemplate: each method wraps its
 * argument in an HttpEntity, fills {userId} in the path from a map and sends the request against
 * rootUrl. rootUrl starts empty, so setRootUrl has to be called before requests reach a full
 * address. setRestTemplate replaces the template, and with it the converter list the constructor
 * set up.
 */
package com.drabenex.gamescommon.login.datasource.client;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.dto.DeviceInfo;
import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class HttpsCookieLoginClient_ implements HttpsCookieLoginClient
{
    private String rootUrl;
    private RestTemplate restTemplate;

    public HttpsCookieLoginClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Appended after the template's default converters, which RestTemplate tries first.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public ResponseEntity<UserDTO> linkGuestAccount(Long userId, UserInfo userInfo) {
        HttpEntity<UserInfo> requestEntity = new HttpEntity<UserInfo>(userInfo);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // Returns the whole ResponseEntity, so the caller also sees status and headers; the other
        // requests return the body only, or nothing.
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/link"), HttpMethod.POST, requestEntity, UserDTO.class, urlVariables);
    }

    public UserDTO socialLink(Long userId, SocialAccountDTO userInfo) {
        HttpEntity<SocialAccountDTO> requestEntity = new HttpEntity<SocialAccountDTO>(userInfo);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // With userId 15 and rootUrl r this posts to r/users/15/social-link.
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/social-link"), HttpMethod.POST, requestEntity, UserDTO.class, urlVariables).getBody();
    }

    public UserDTO socialLinkKeep(Long userId, SocialAccountDTO userInfo) {
        HttpEntity<SocialAccountDTO> requestEntity = new HttpEntity<SocialAccountDTO>(userInfo);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // Differs from socialLink only by the keep=true query, which is part of the template and
        // sent as written.
        return restTemplate.exchange(rootUrl.concat("/users/{userId}/social-link?keep=true"), HttpMethod.POST, requestEntity, UserDTO.class, urlVariables).getBody();
    }

    public void registerDevice(Long userId, DeviceInfo deviceInfo) {
        HttpEntity<DeviceInfo> requestEntity = new HttpEntity<DeviceInfo>(deviceInfo);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // The result is discarded; with RestTemplate's default error handler an error status still
        // surfaces as an exception.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/devices"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

    public void updateProfile(Long userId, UserInfo userInfo) {
        HttpEntity<UserInfo> requestEntity = new HttpEntity<UserInfo>(userInfo);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // Same pattern as registerDevice, but a PUT on the user's own path.
        restTemplate.exchange(rootUrl.concat("/users/{userId}"), HttpMethod.PUT, requestEntity, null, urlVariables);
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
