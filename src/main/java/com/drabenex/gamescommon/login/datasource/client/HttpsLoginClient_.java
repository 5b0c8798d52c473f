/*
 * Posts login, signup and social login requests to a server and gets UserDTO replies. Each of the
 * four calls wraps its DTO in an HttpEntity as the request body. It appends a fixed path to
 * rootUrl and sends the request through the shared RestTemplate, so setRootUrl and setRestTemplate
 * change the target and the transport for all four. The calls return the whole ResponseEntity, so
 * the caller can read the status and headers as well as the body.
 */
package com.drabenex.gamescommon.login.datasource.client;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class HttpsLoginClient_ implements HttpsLoginClient
{
    private String rootUrl;
    private RestTemplate restTemplate;

    public HttpsLoginClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // The converter is appended after the ones RestTemplate registers by default, and a later
        // setRestTemplate call drops it along with this template.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public ResponseEntity<UserDTO> login(UserInfo userInfo) {
        HttpEntity<UserInfo> requestEntity = new HttpEntity<UserInfo>(userInfo);
        // The empty Object array passes no URI variables, since the path has no placeholders.
        return restTemplate.exchange(rootUrl.concat("/login"), HttpMethod.POST, requestEntity, UserDTO.class, new Object[0]);
    }

    public ResponseEntity<UserDTO> createUser(UserInfo user) {
        HttpEntity<UserInfo> requestEntity = new HttpEntity<UserInfo>(user);
        return restTemplate.exchange(rootUrl.concat("/users"), HttpMethod.POST, requestEntity, UserDTO.class, new Object[0]);
    }

    public ResponseEntity<UserDTO> socialLogin(SocialAccountDTO socialAccount) {
        HttpEntity<SocialAccountDTO> requestEntity = new HttpEntity<SocialAccountDTO>(socialAccount);
        return restTemplate.exchange(rootUrl.concat("/social-login"), HttpMethod.POST, requestEntity, UserDTO.class, new Object[0]);
    }

    public ResponseEntity<UserDTO> socialUsers(SocialAccountDTO socialAccount) {
        HttpEntity<SocialAccountDTO> requestEntity = new HttpEntity<SocialAccountDTO>(socialAccount);
        return restTemplate.exchange(rootUrl.concat("/social-users"), HttpMethod.POST, requestEntity, UserDTO.class, new Object[0]);
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
