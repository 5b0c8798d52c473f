/*
 * Holds one social network account for the social login, social-users and social-check requests,
 * optionally carrying a UserInfo.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import java.io.Serializable;

/**
 * Cuenta de una red social ("Facebook", "Google") para loguear, crear o vincular un usuario.
 */
public class SocialAccountDTO implements Serializable {

    private String network;
    private String social_id;
    private String token;
    private String username;
    private UserInfo user_info;

    public SocialAccountDTO() {
    }

    public SocialAccountDTO(String socialId, String username, String token) {
        this.social_id = socialId;
        this.username = username;
        this.token = token;
    }

    /**
     * This form leaves token null. Its third String is the username, whereas in the five-argument
     * form the third String is the token, so picking the wrong constructor silently swaps the two.
     */
    public SocialAccountDTO(String network, String socialId, String username, UserInfo userInfo) {
        this.network = network;
        this.social_id = socialId;
        this.username = username;
        this.user_info = userInfo;
    }

    public SocialAccountDTO(String network, String socialId, String token, UserInfo userInfo, String username) {
        this.network = network;
        this.social_id = socialId;
        this.token = token;
        this.user_info = userInfo;
        this.username = username;
    }
}
