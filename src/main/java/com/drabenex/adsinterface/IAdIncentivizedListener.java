package com.drabenex.adsinterface;

/**
 * Told about the rewards of the incentivized (rewarded video) ads.
 */
public interface IAdIncentivizedListener {
}
