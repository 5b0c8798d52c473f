/*
 * Interface holding only a nested enum for the three account-link states.
 */
package com.drabenex.gamescommon.analyticsevent;

public interface IAccountStateKnower {
    public enum AccountState {
        ACCOUNT_NOT_CREATED,
        LINK_CANCELLED,
        JUST_LINKED
    }
}
