/*
 * Lets the application supply extra sound resource IDs for SoundManager to preload.
 */
package com.drabenex.gamescommon.sounds;

import java.util.ArrayList;

public interface IAppSounds {

	public ArrayList<Integer> getApplicationSounds();
	
}
