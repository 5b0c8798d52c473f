/*
 * Carries one achievement as received, read-only through getters, with a status telling whether
 * the player has it.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

public class AchievementDTO implements Serializable {

    public enum Status {
        OBTAINED, NOT_OBTAINED
    }

    private int id;
    private String title;
    private String description;
    private int percent;
    private int rewards;
    private Status status;
    /**
     * transient keeps this field out of Java serialization, so after deserialization it reads 0
     * until assigned again.
     */
    private transient int activeImageResourceId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPercent() {
        return percent;
    }

    public int getRewards() {
        return rewards;
    }

    public Status getStatus() {
        return status;
    }

    public int getActiveImageResourceId() {
        return activeImageResourceId;
    }
}
