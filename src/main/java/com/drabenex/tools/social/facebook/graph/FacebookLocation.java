/*
 * Builds a location with id and name from a JSON object, or returns null for null input, and a
 * missing key leaves its field null.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookLocation {

    private String name;
    private String id;

    private FacebookLocation(){}

    public static FacebookLocation fromJson(JSONObject json) {
        FacebookLocation location =null;
        if(json!=null){
            location=new FacebookLocation();
            location.id = json.optString("id", null);
            location.name = json.optString("name", null);


        }
        return location;
    }
}
