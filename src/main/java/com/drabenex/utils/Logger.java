package com.drabenex.utils;

import android.util.Log;

/**
 * The flag is static, so one setDebug call switches logging for every caller in the process.
 */
public class Logger {
	
	/**
	 * State variable to know if the log is enable.
	 * This is a static variable that enable or not the log for all the instances.
	 */
	private static boolean sDebug= false;

	/**
	 * Logs the message as a debug. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		// Callers still build their messages when nothing is written, since the check happens only
		// here.
		if(sDebug){
			Log.d(tag, msg);
		}
	}
	/**
	 * Logs the message as a debug. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if(sDebug){
			Log.d(tag, msg,tr);
		}
	}
	/**
	 * Logs the message as an error. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		// Errors are suppressed too when debug is off; no level bypasses the flag.
		if(sDebug){
			Log.e(tag, msg);
		}
	}
	/**
	 * Logs the message as an error. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if(sDebug){
			Log.e(tag, msg,tr);
		}
	}
	/**
	 * Logs the message as an information. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if(sDebug){
			Log.i(tag, msg);
		}
	}
	/**
	 * Logs the message as an information. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if(sDebug){
			Log.i(tag, msg,tr);
		}
	}
	/**
	 * Sets if the log will be written. If false this wont do anything.
	 * @param debug
	 */
	public static void setDebug(boolean debug) {
		// The flag defaults to false, so every method is a no-op until this is called with true.
		Logger.sDebug = debug;
	}
	/**
	 * Logs the message as a warn. If debug mode is enabled, the message will be written to the log.
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if(sDebug){
			Log.w(tag, msg,tr);
		}
	}
}
