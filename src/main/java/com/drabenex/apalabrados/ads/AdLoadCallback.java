package com.drabenex.apalabrados.ads;

/**
 * Told when an ad place has finished loading (shown or not).
 */
public interface AdLoadCallback {

	void onLoadFinished();

}
