/*
 * Forms the request body for login, signup and password reset, and is filled through constructors
 * and setters only; nothing here reads it back. The three one-to-three-argument constructors set
 * the email alone, the email with a device, or the email with a password and a device.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import com.drabenex.tools.nationality.Nationality;

import java.io.Serializable;
import java.util.Date;

/**
 * Datos que se envian para crear, loguear o modificar un usuario.
 */
public class UserInfo implements Serializable {

    private String email;
    private String password;
    private String new_password;
    private String username;
    /**
     * The DeviceInfo is stored by reference, not copied, so later changes to that object show up
     * in this request.
     */
    private DeviceInfo user_device;
    private String language;
    /**
     * These Boolean wrappers stay null until set, so an unset flag can be told apart from false.
     * The setters take a primitive, so once a flag is set it cannot go back to null.
     */
    private Boolean validate_domain;
    private Boolean autogenerate_username;
    private Boolean guest;
    /**
     * Uses UserDTO.Gender, so requests and replies share one enum.
     */
    private UserDTO.Gender gender;
    private Date birthdate;
    private Nationality nationality;

    public UserInfo() {
    }

    public UserInfo(String email) {
        this.email = email;
    }

    public UserInfo(String email, DeviceInfo userDevice) {
        this.email = email;
        this.user_device = userDevice;
    }

    public UserInfo(String email, String password, DeviceInfo userDevice) {
        this.email = email;
        this.password = password;
        this.user_device = userDevice;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUser_device(DeviceInfo user_device) {
        this.user_device = user_device;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValidate_domain(boolean validate_domain) {
        this.validate_domain = validate_domain;
    }

    public void setAutogenerate_username(boolean autogenerate_username) {
        this.autogenerate_username = autogenerate_username;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setGender(UserDTO.Gender gender) {
        this.gender = gender;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public void setNationality(Nationality nationality) {
        this.nationality = nationality;
    }
}
