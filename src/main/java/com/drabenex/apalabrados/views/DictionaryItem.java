/*
 * Holds one row of the dictionary list: its text and whether it is a section header rather than a
 * word.
 */
package com.drabenex.apalabrados.views;

public class DictionaryItem {

    private String text;
    private boolean isSection;

    public DictionaryItem(String text, boolean isSection) {
        this.text = text;
        setSection(isSection);
    }

    public String getText() {
        return text;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }
    

}
