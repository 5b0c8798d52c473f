/*
 * Stores the signed-in user's session and profile in a private SharedPreferences file and reads
 * them back with fixed defaults. afterInject must run after mContext is set and before any other
 * method, since every read and write goes through mPreferences. Sign-in state comes from the
 * stored user id, 0 meaning nobody; cleanCredentials wipes everything but the installation id,
 * which getInstallationId can create on demand. Every write uses commit, so it is saved by the
 * time the method returns.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

import java.util.Date;
import java.util.UUID;

/**
 * Datos de la sesion del usuario, guardados en las SharedPreferences de la aplicacion.
 */
public class CredentialsManager {

    /**
     * The constants below are keys in this file; renaming one leaves values saved under the old
     * key unread.
     */
    private static final String PREFERENCES_FILE = "credentials";

    private static final String COOKIE = "cookie";
    private static final String USER_ID = "user_id";
    private static final String EMAIL = "email";
    private static final String USERNAME = "username";
    private static final String HAS_PASS = "has_pass";
    private static final String PHOTO_URL = "photo_url";
    private static final String FACEBOOK_ID = "facebook_id";
    private static final String FACEBOOK_NAME = "facebook_name";
    private static final String FB_SHOW_NAME = "fb_show_name";
    private static final String FB_SHOW_PICTURE = "fb_show_picture";
    private static final String GOOGLE_ID = "google_id";
    private static final String GENDER = "gender";
    private static final String BIRTHDATE = "birthdate";
    private static final String NATIONALITY = "nationality";
    private static final String INSTALLATION_ID = "installation_id";

    /**
     * Must be set before afterInject, which opens the preferences from it.
     */
    protected Context mContext;

    private SharedPreferences mPreferences;

    public void afterInject() {
        mPreferences = mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Writes all of these in one commit. A null id is saved as 0, which isUserSignedIn reads as
     * signed out; a null string removes its key, so gender and nationality read back as null; a
     * null birthdate is saved as 0. The Google id and installation id keep their values.
     */
    public void storeCredentials(String cookie, Long id, String email, String username, boolean hasPass, String photoUrl, String facebookId, String facebookName, boolean fbShowName, boolean fbShowPicture, UserDTO.Gender gender, Date birthdate, Nationality nationality) {
        mPreferences.edit()
                .putString(COOKIE, cookie)
                .putLong(USER_ID, id != null ? id : 0L)
                .putString(EMAIL, email)
                .putString(USERNAME, username)
                .putBoolean(HAS_PASS, hasPass)
                .putString(PHOTO_URL, photoUrl)
                .putString(FACEBOOK_ID, facebookId)
                .putString(FACEBOOK_NAME, facebookName)
                .putBoolean(FB_SHOW_NAME, fbShowName)
                .putBoolean(FB_SHOW_PICTURE, fbShowPicture)
                .putString(GENDER, gender != null ? gender.name() : null)
                .putLong(BIRTHDATE, birthdate != null ? birthdate.getTime() : 0L)
                .putString(NATIONALITY, nationality != null ? nationality.name() : null)
                .commit();
    }

    /**
     * Borra la sesion; el id de instalacion se conserva.
     */
    public void cleanCredentials() {
        // The edit's clear() is applied before its puts, so the installation id read here is
        // written back; a null id just stays absent.
        String installationId = mPreferences.getString(INSTALLATION_ID, null);
        mPreferences.edit().clear().putString(INSTALLATION_ID, installationId).commit();
    }

    /**
     * Completa el DTO con los datos del usuario logueado.
     */
    public void updateUserDTO(UserDTO user) {
        // Overwrites every field it sets, including with null, 0 or the read defaults; the cookie
        // and Google id are not copied.
        user.setId(getUserId());
        user.setEmail(getEmail());
        user.setUsername(getUsername());
        user.setHas_pass(getHasPass());
        user.setPhotoUrl(getPhotoUrl());
        user.setFacebook_id(getFacebookId());
        user.setFacebook_name(getFacebookName());
        user.setFb_show_name(getFbShowName());
        user.setFb_show_picture(getFbShowPicture());
        user.setGender(getGender());
        user.setBirthdate(getBirthDate());
        user.setNationality(getNationality());
    }

    public boolean isUserSignedIn() {
        return getUserId() != 0L;
    }

    public boolean isUserSignedInAsSocial() {
        // An empty id counts as absent, like a missing one.
        return !TextUtils.isEmpty(getFacebookId()) || !TextUtils.isEmpty(getGoogleId());
    }

    /**
     * Usuario creado sin email ni red social.
     */
    public boolean isGuestUser() {
        // A stored id of 42 with no email and no social id is a guest; an email or either social
        // id makes it not one.
        return isUserSignedIn() && TextUtils.isEmpty(getEmail()) && !isUserSignedInAsSocial();
    }

    public Long getUserId() {
        return mPreferences.getLong(USER_ID, 0L);
    }

    public String getCookie() {
        return mPreferences.getString(COOKIE, null);
    }

    public String getEmail() {
        return mPreferences.getString(EMAIL, null);
    }

    public String getUsername() {
        return mPreferences.getString(USERNAME, null);
    }

    public boolean getHasPass() {
        return mPreferences.getBoolean(HAS_PASS, false);
    }

    public String getPhotoUrl() {
        return mPreferences.getString(PHOTO_URL, null);
    }

    public String getFacebookId() {
        return mPreferences.getString(FACEBOOK_ID, null);
    }

    public String getFacebookName() {
        return mPreferences.getString(FACEBOOK_NAME, null);
    }

    public boolean getFbShowName() {
        // Both Facebook display flags default to true when never stored.
        return mPreferences.getBoolean(FB_SHOW_NAME, true);
    }

    public boolean getFbShowPicture() {
        return mPreferences.getBoolean(FB_SHOW_PICTURE, true);
    }

    private String getGoogleId() {
        return mPreferences.getString(GOOGLE_ID, null);
    }

    public UserDTO.Gender getGender() {
        String gender = mPreferences.getString(GENDER, null);
        // valueOf throws IllegalArgumentException if the saved name no longer matches a constant;
        // getNationality behaves the same way.
        return gender != null ? UserDTO.Gender.valueOf(gender) : null;
    }

    public Date getBirthDate() {
        long birthdate = mPreferences.getLong(BIRTHDATE, 0L);
        // 0 stands for no birthdate, so a date exactly at the epoch also reads back as null.
        return birthdate != 0L ? new Date(birthdate) : null;
    }

    public Nationality getNationality() {
        String nationality = mPreferences.getString(NATIONALITY, null);
        return nationality != null ? Nationality.valueOf(nationality) : null;
    }

    /**
     * @param create si no hay uno guardado, genera y guarda uno nuevo
     */
    public String getInstallationId(boolean create) {
        String installationId = mPreferences.getString(INSTALLATION_ID, null);
        // With create false this can return null; with true the first call saves a random UUID and
        // later calls return it until it is overwritten.
        if (installationId == null && create) {
            installationId = UUID.randomUUID().toString();
            storeInstallationId(installationId);
        }
        return installationId;
    }

    /**
     * Each single-field store commits one key and leaves the rest of the session as it was.
     */
    public void storeEmail(String email) {
        mPreferences.edit().putString(EMAIL, email).commit();
    }

    public void storeUsername(String username) {
        mPreferences.edit().putString(USERNAME, username).commit();
    }

    public void storeHasPass(boolean hasPass) {
        mPreferences.edit().putBoolean(HAS_PASS, hasPass).commit();
    }

    public void storeInstallationId(String installationId) {
        mPreferences.edit().putString(INSTALLATION_ID, installationId).commit();
    }

    public void storePhotoUrl(String photoUrl) {
        mPreferences.edit().putString(PHOTO_URL, photoUrl).commit();
    }

    public void storeFacebookId(String facebookId) {
        mPreferences.edit().putString(FACEBOOK_ID, facebookId).commit();
    }

    public void storeFacebookName(String facebookName) {
        mPreferences.edit().putString(FACEBOOK_NAME, facebookName).commit();
    }

    public void storeFbShowName(boolean showName) {
        mPreferences.edit().putBoolean(FB_SHOW_NAME, showName).commit();
    }

    public void storeFbShowPicture(boolean showPicture) {
        mPreferences.edit().putBoolean(FB_SHOW_PICTURE, showPicture).commit();
    }

    /**
     * The only writer of the Google id; cleanCredentials erases it.
     */
    public void storeGoogleId(String googleId) {
        mPreferences.edit().putString(GOOGLE_ID, googleId).commit();
    }
}
