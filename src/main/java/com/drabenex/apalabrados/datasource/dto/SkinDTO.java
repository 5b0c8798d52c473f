/*
 * Board skin: tile color and alpha, per-role letter styles, price, trial timeout, and bought and
 * selected flags. Gson fills the snake_case keys through the SerializedName annotations. Setters
 * let callers mark a skin as bought or selected locally, and getLetterByType picks the style for
 * one letter role.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SkinDTO implements Serializable {

    private List<LetterDTO> letters;
    @SerializedName("skin_id")
    private String skinId;
    @SerializedName("alpha_tile")
    private int alphaTile;
    @SerializedName("hexa_tile_color")
    private String hexaTileColor;
    @SerializedName("skin_code")
    private String skinCode;
    @SerializedName("skin_trial_timeout")
    private int skinTrialTimeout;
    /**
     * price, bought and selected have no annotation, so they come from keys with the same names.
     */
    private int price;
    private boolean bought;
    private boolean selected;

    public int getAlphaTile() {
        return alphaTile;
    }

    public String getHexaTileColor() {
        return hexaTileColor;
    }

    /**
     * Returns the first letter style whose type matches, or null when none does. Comparing enums
     * with == is exact. For example, letters [RACK, PLAYED] looked up with PLAYED return the
     * second entry.
     */
    public LetterDTO getLetterByType(LetterDTO.LETTER_TYPE type) {
        LetterDTO result = null;
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).type == type) {
                result = letters.get(i);
                break;
            }
        }
        return result;
    }

    public int getPrice() {
        return price;
    }

    public String getSkinCode() {
        return skinCode;
    }

    public String getSkinId() {
        return skinId;
    }

    public int getSkinTrialTimeout() {
        return skinTrialTimeout;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAlphaTile(int alphaTile) {
        this.alphaTile = alphaTile;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setHexaTileColor(String hexaTileColor) {
        this.hexaTileColor = hexaTileColor;
    }

    public void setLetters(List<LetterDTO> letters) {
        this.letters = letters;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSkinCode(String skinCode) {
        this.skinCode = skinCode;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

}
