/*
 * Parses a Graph user JSON object into a FacebookUser, or returns null for null input. A missing
 * flat string field is left null. Age range, location and cover are parsed by their own classes,
 * which get either the whole object or the nested object under their key.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookUser {

    private FacebookAgeRange ageRange;
    private String id;
    private String bio;
    private String birthday;
    private FacebookCover cover;

    private String email;

    private String first_name;
    private String gender;
    private Boolean installed;
    private String last_name;
    private FacebookLocation location;
    private String middle_name;
    private String name;

    private FacebookUser(){}

    public static FacebookUser fromJson(JSONObject json){
        FacebookUser user=null;
        if(json!=null){
            user=new FacebookUser();
            // Passes the whole user object, because createWithJSONObject looks up "age_range"
            // itself; this never yields a null ageRange.
            user.ageRange = FacebookAgeRange.createWithJSONObject(json);
            user.id = json.optString("id", null);
            user.bio = json.optString("bio", null);
            user.birthday = json.optString("birthday", null);
            user.email = json.optString("email", null);
            user.first_name = json.optString("first_name", null);
            user.gender = json.optString("gender", null);
            // The has check keeps installed null when the key is absent, so callers can tell
            // absent from false.
            if(json.has("installed")) user.installed = json.optBoolean("installed");
            user.last_name = json.optString("last_name", null);
            // optJSONObject gives null for a missing or non-object key, and fromJson then returns
            // null.
            user.location = FacebookLocation.fromJson(json.optJSONObject("location"));
            user.middle_name = json.optString("middle_name", null);
            user.name = json.optString("name", null);
            user.cover = FacebookCover.fromJson(json.optJSONObject("cover"));

        }
        return user;
    }

    public FacebookCover getCover() {
        return cover;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public Boolean getInstalled() {
        return installed;
    }

    public String getName() {
        return name;
    }
}
