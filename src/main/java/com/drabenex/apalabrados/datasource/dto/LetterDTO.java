/*
 * Color and role of one letter style inside a skin. hexaColor is read from "hexa_color", and type
 * says whether the style applies to played, last-played or rack letters. SkinDTO.getLetterByType
 * selects a style by that type.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LetterDTO implements Serializable {

    @SerializedName("hexa_color")
    private String hexaColor;
    public LETTER_TYPE type;

    public String getHexaColor() {
        return hexaColor;
    }

    public void setHexaColor(String hexaColor) {
        this.hexaColor = hexaColor;
    }

    public enum LETTER_TYPE
    {
        PLAYED,
        LAST_PLAYED,
        RACK
    }

}
