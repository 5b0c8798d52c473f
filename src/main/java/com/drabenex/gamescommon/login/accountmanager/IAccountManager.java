/*
 * Declares the contract for storing the signed-in account's profile: addAccount records it all at
 * once, hasAccount and removeAccount check for it and clear it, and the get/store pairs read or
 * overwrite single fields later.
 */
package com.drabenex.gamescommon.login.accountmanager;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

import java.util.Date;

public interface IAccountManager {

    /**
     * Gender and nationality can be set only here, since no store method exists for them, while
     * the Google and installation ids are absent here and set only through their own store
     * methods.
     */
    void addAccount(String username, long id, String cookie, String email, boolean hasPass, String facebookId, String facebookName, String facebookPhotoUrl, boolean showName, boolean showPicture, UserDTO.Gender gender, Date birthdate, Nationality nationality);

    boolean hasAccount();

    void removeAccount();

    String getCookie();
    String getEmail();
    String getUsername();
    boolean getHasPass();
    String getInstallationId();
    String getFacebookId();
    String getFacebookName();
    String getPhotoUrl();
    boolean getFbShowName();
    boolean getFbShowPicture();
    String getGoogleId();
    Date getBirthdate();

    UserDTO.Gender getGender();

    long getUserId_2();

    void storeEmail(String email);
    void storeHasPass(boolean hasPass);
    void storeUsername(String newUserName);
    void storeInstallationId(String installationId);
    void storePhotoUrl(String photoUrl);
    void storeFacebookId(String facebookId);
    void storeFacebookName(String facebookName);
    void storeCookie(String cookie);
    void storeBirthdate(Date birthdate);

    void storeFbShowName(boolean showName);

    void storeFbShowPicture(boolean showPicture);

    void storeGoogleId(String googleId);
    Nationality getNationality();
}
