package com.drabenex.tools;

/**
 * Implemented by the Application: where the app and its PRO edition are in the store.
 */
public interface IApplicationMarket {

    String getMarketURL();

    String getPROMarketURL();
}
