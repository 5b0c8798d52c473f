/*
 * Describes one banner: its type, what tapping it does, the target of that action and its position
 * among banners.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * Un banner del dashboard.
 */
public class BannerItemDTO implements Serializable {

    /**
     * The Action value tells how target is meant to be used: no action, a link, or a screen.
     */
    public enum Action {
        NONE, LINK, SCREEN
    }

    private String type;
    private Action action;
    private String target;
    private int order;

    public String getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public int getOrder() {
        return order;
    }
}
