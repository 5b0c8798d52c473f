/*
 * Holds a user as the server returns it and also serves it to avatar code through IUserAvatarInfo.
 * Several interface methods read the same fields as the snake_case accessors, so getFacebookId and
 * getFacebook_id agree, as do isFbShowPicture and getFb_show_picture, and getIsAppUser and
 * getIs_app_user. Identity rests on the id alone: equals and hashCode ignore every other field.
 * getName chooses between the Facebook name and the username.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import android.text.TextUtils;

import com.drabenex.gamescommon.IUserAvatarInfo;
import com.drabenex.tools.nationality.Nationality;

import java.io.Serializable;
import java.util.Date;

public class UserDTO implements Serializable, IUserAvatarInfo {

    /**
     * UserInfo reuses Gender, so requests and replies share the same values.
     */
    public enum Gender {
        MALE, FEMALE
    }

    public enum InvitationStatus {
        NOT_INVITED, INVITING, INVITED
    }

    public enum Status {
        ONLINE, OFFLINE, IDLE
    }

    private Long id;
    private String email;
    private String username;
    private boolean has_pass;
    private String photo_url;
    private String facebook_id;
    private String facebook_name;
    /**
     * Defaults to true, so unless this flag is set to false the Facebook name is shown whenever
     * one exists.
     */
    private boolean fb_show_name = true;
    private boolean fb_show_picture = true;
    /**
     * Also true by default, like the two Facebook flags above.
     */
    private boolean is_app_user = true;
    private boolean is_favorite;
    private InvitationStatus invitation_status;
    private Status online_status;
    private Gender gender;
    private Date birthdate;
    private Nationality nationality;
    private Integer age;
    private Integer distance;
    private Integer friends_in_common;
    private Date last_active_date;

    public UserDTO() {
    }

    public UserDTO(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getHas_pass() {
        return has_pass;
    }

    public void setHas_pass(boolean has_pass) {
        this.has_pass = has_pass;
    }

    @Override
    public String getPhotoUrl() {
        return photo_url;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photo_url = photoUrl;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    @Override
    public String getFacebookId() {
        return facebook_id;
    }

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    public boolean getFb_show_name() {
        return fb_show_name;
    }

    public void setFb_show_name(boolean fb_show_name) {
        this.fb_show_name = fb_show_name;
    }

    public boolean getFb_show_picture() {
        return fb_show_picture;
    }

    public void setFb_show_picture(boolean fb_show_picture) {
        this.fb_show_picture = fb_show_picture;
    }

    @Override
    public boolean isFbShowPicture() {
        return fb_show_picture;
    }

    public boolean getIs_app_user() {
        return is_app_user;
    }

    public void setIs_app_user(boolean is_app_user) {
        this.is_app_user = is_app_user;
    }

    @Override
    public boolean getIsAppUser() {
        return is_app_user;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.is_favorite = isFavorite;
    }

    @Override
    public InvitationStatus getInvitationStatus() {
        return invitation_status;
    }

    /**
     * This is the only interface setter; other interface values such as online status, age,
     * distance and friends in common have only getters in this class.
     */
    @Override
    public void setInvitationStatus(InvitationStatus invitationStatus) {
        this.invitation_status = invitationStatus;
    }

    @Override
    public Status getOnlineStatus() {
        return online_status;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public Nationality getNationality() {
        return nationality;
    }

    public void setNationality(Nationality nationality) {
        this.nationality = nationality;
    }

    @Override
    public Integer getAge() {
        return age;
    }

    @Override
    public Integer getDistance() {
        return distance;
    }

    @Override
    public Integer getFriendsInCommon() {
        return friends_in_common;
    }

    public Date getLastActiveDate() {
        return last_active_date;
    }

    /**
     * Nombre a mostrar: el de Facebook si el usuario lo comparte, si no su nombre de usuario.
     */
    @Override
    public String getName() {
        return getNameUnformatted();
    }

    /**
     * Returns facebook_name only when sharing is on and the name is non-empty. For example,
     * fb_show_name true with a null facebook_name falls back to the username, and fb_show_name
     * false hides even a Facebook name that is set.
     */
    public String getNameUnformatted() {
        if (fb_show_name && !TextUtils.isEmpty(facebook_name)) {
            return facebook_name;
        }
        return getVisibleUsername();
    }

    /**
     * This is the fallback for getNameUnformatted, and it returns null when username is unset
     * because there is no further fallback.
     */
    public String getVisibleUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class check, so a subclass instance with the same id
        // counts as equal.
        if (!(o instanceof UserDTO)) {
            return false;
        }
        Long otherId = ((UserDTO) o).id;
        // Two users without an id compare equal, and hashCode gives both 0, so such users collapse
        // into one entry when used in a set or as map keys.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
