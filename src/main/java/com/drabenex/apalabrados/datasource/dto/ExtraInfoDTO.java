/*
 * Describes a game extra by name, cost and used and free flags. getExtraByKey finds one by name in
 * a list; when nothing matches it returns a new instance named "NOT_AVAILABLE", which isDisabled
 * then recognizes. Callers therefore check isDisabled rather than testing for null.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.io.Serializable;
import java.util.List;

public class ExtraInfoDTO implements Serializable {

    private String name;
    private int cost;
    private boolean used;
    /**
     * Starts false, so an extra is free only after setFree(true) or when the source data says so.
     */
    private boolean free = false;

    public ExtraInfoDTO(String name) {
        this.name = name;
    }

    public ExtraInfoDTO() {
    }

    /**
     * Scans in list order and returns the first extra whose name equals key exactly,
     * case-sensitively. A null list or no match yields a fresh "NOT_AVAILABLE" instance, so the
     * result is never null.
     */
    public static ExtraInfoDTO getExtraByKey(String key, List<ExtraInfoDTO> extras) {

        if (extras != null) {
            for (ExtraInfoDTO extra : extras) {
                if (extra.getName().equals(key)) {
                    return extra;
                }
            }
        }

        return new ExtraInfoDTO("NOT_AVAILABLE");
    }

    public int getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    /**
     * True for the instance from a failed getExtraByKey lookup, and for any extra whose name is
     * exactly "NOT_AVAILABLE".
     */
    public boolean isDisabled() {
        return name.equals("NOT_AVAILABLE");
    }

    public boolean isFree() {
        return free;
    }

    public boolean isUsed() {
        return used;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

}
