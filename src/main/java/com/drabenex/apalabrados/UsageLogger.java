package com.drabenex.apalabrados;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class designed to log the usage count of the application.
 * 
 * When the usage of the application reaches a checkpoint, the
 * prompt for reviews should be made.
 */
public final class UsageLogger {
	
	//////////////
	// CLASS FIELDS
	//////////////
	
	/** Default count for the checkpoint. */
	private static final int DEFAULT_CHECKPOINT = 10;
	
	/** Default size factor for the next checkpoint. */
	private static final int DEFAULT_FACTOR = 2;
	
	/** Preference key for whether the logger is active. */
	private static final String DEFAULT_IS_ACTIVE = "is_count_active";
	
	/** Preference key for the next checkpoint. */
	private static final String DEFAULT_NEXT_CHECKPOINT = "next_checkpoint";
	
	/** Preference key for the event count. */
	private static final String DEFAULT_EVENT_COUNT = "event_count";
	
	/** Preference manager - Holds persistence. */
	private static SharedPreferences _preferences = null;
	
	/** Disable the logging system. */
	public static boolean disable() {
		// initialize() must run first, or the static preferences reference is null. Returns
		// whether commit() wrote the change.
		return _preferences.edit().putBoolean(DEFAULT_IS_ACTIVE, false).commit();
	}
	
	/** Initialize the Logging System. */
	public static void initialize(Context context) {
		// Open preferences
		_preferences = context.getSharedPreferences("AppUsageLogger", Context.MODE_PRIVATE);
	}
	
	/** Get whether the user should be prompted. */
	public static boolean isPromptTime() {
		// Verify whether the system is active
		if(!_preferences.getBoolean(DEFAULT_IS_ACTIVE, true)) {
			return false;
		}
		
		// Verify the prompt state
		final int count = _preferences.getInt(DEFAULT_EVENT_COUNT, 0);
		final int next = _preferences.getInt(DEFAULT_NEXT_CHECKPOINT, DEFAULT_CHECKPOINT);
		// The event count is never reset. The same count reaches the next checkpoint after each
		// increase.
		return count >= next;
	}
	
	/** Notify when the prompt has been shown. */
	public static void notifyPrompt() {
		// Verify whether the system is active
		if(!_preferences.getBoolean(DEFAULT_IS_ACTIVE, true)) {
			return;
		}
		
		// Update the next prompt time
		final int curr = _preferences.getInt(DEFAULT_NEXT_CHECKPOINT, DEFAULT_CHECKPOINT);
		// Each shown prompt triples the checkpoint, so the thresholds go 10, 30, 90, 270.
		final int next = curr + (DEFAULT_FACTOR * curr);
		_preferences.edit().putInt(DEFAULT_NEXT_CHECKPOINT, next).commit();
	}
	
	/** Notify a significant event for the application's usage. */
	public static void notifySignificantEvent() {
		// Verify whether the system is active
		if(!_preferences.getBoolean(DEFAULT_IS_ACTIVE, true)) {
			return;
		}
		
		// Increment the event count
		final int count = _preferences.getInt(DEFAULT_EVENT_COUNT, 0);
		// commit() writes synchronously, so each event is saved before this method returns.
		_preferences.edit().putInt(DEFAULT_EVENT_COUNT, count + 1).commit();
	}
	
}
