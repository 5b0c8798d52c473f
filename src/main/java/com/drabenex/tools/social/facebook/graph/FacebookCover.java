/*
 * Builds a cover-photo record from a Graph JSON object, or returns null for null input, so
 * FacebookUser can pass a missing "cover" key straight through.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookCover {

    private String id;
    private Double offset_x;
    private Double offset_y;
    private String source;

    private FacebookCover() {}

    public static FacebookCover fromJson(JSONObject json){
        FacebookCover cover=null;
        if(json!=null){
            cover=new FacebookCover();
            cover.id = json.optString("id", null);
            // A missing or non-numeric offset becomes 0.0, so offsets are never null on a built
            // cover.
            cover.offset_x = json.optDouble("offset_x", 0.0);
            cover.offset_y = json.optDouble("offset_y", 0.0);
            cover.source = json.optString("source", null);
        }
        return cover;
    }

    public String getSource() {
        return source;
    }
}
