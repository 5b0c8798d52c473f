/*
 * Holds a tournament's id, name, pending game count, next round date, current round and
 * elimination flag, and defines only getters. The int fields are boxed to Integer when returned,
 * so those getters never return null, unlike getId.
 */
package com.drabenex.apalabrados.model;

import java.util.Date;

public class Tournament {
    private Integer id;
    private String name;
    private int games_pending;
    private Date next_round;
    private int current_round;
    private boolean is_eliminated;

    public Integer getCurrentRound() {
        return current_round;
    }

    public Integer getGamesPending() {
        return games_pending;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getNextRound() {
        return next_round;
    }

    public boolean isEliminated() {
        return is_eliminated;
    }
}
