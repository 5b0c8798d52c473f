package com.drabenex.gamescommon;

/**
 * Enumeration used to define the type of billing used.
 */
public enum BillingType {
    /**
     * Each constant names one billing provider the app can use.
     */
    GOOGLE, AMAZON
}
