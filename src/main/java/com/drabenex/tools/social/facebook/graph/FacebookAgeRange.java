/*
 * Holds a user's age bounds read from the nested "age_range" object of a Graph user JSON object,
 * and each bound stays null unless its key is present.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookAgeRange {

    private Integer max=null;
    private Integer min=null;

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public static FacebookAgeRange createWithJSONObject(JSONObject user) {
        FacebookAgeRange result=new FacebookAgeRange();
        JSONObject age = user.optJSONObject("age_range");
        if(age!=null){
            // A key that is present but holds a non-numeric value becomes 0, not null.
            if(age.has("max")) result.setMax(age.optInt("max", 0));
            if(age.has("min")) result.setMin(age.optInt("min", 0));
        }
        return result;
    }
}
