/*
 * Holds the user's server-side preferences as five nullable flags, each read through a getter and
 * written through a setter.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * Preferencias del usuario guardadas en el servidor.
 */
public class PreferencesDTO implements Serializable {

    /**
     * The Boolean fields stay null until set or received, so a null means the value is unknown,
     * not false.
     */
    private Boolean favorites_only;
    private Boolean mail_news;
    private Boolean fb_show_name;
    private Boolean fb_show_picture;
    private Boolean allow_og_posts;

    /**
     * Can return null; unboxing it straight into a boolean throws NullPointerException.
     */
    public Boolean isFavoritesOnly() {
        return favorites_only;
    }

    /**
     * The setter takes a primitive that is boxed on storage, so it can never reset the field to
     * null.
     */
    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favorites_only = favoritesOnly;
    }

    public Boolean isMailNews() {
        return mail_news;
    }

    public void setMailNews(boolean mailNews) {
        this.mail_news = mailNews;
    }

    public Boolean isFBShowName() {
        return fb_show_name;
    }

    public void setFBShowName(boolean showName) {
        this.fb_show_name = showName;
    }

    public Boolean isFBShowPicture() {
        return fb_show_picture;
    }

    public void setFBShowPicture(boolean showPicture) {
        this.fb_show_picture = showPicture;
    }

    public Boolean allowOGPosts() {
        return allow_og_posts;
    }

    public void setAllowOGPosts(boolean allowOGPosts) {
        this.allow_og_posts = allowOGPosts;
    }
}
