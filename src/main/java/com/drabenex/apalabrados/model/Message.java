/*
 * Holds one message's text, date string and sender id, all set in the constructor.
 */
package com.drabenex.apalabrados.model;

public class Message {
	private String message, date;
	private int userId;

	public Message(final String message, final String date, final int userId) {
		super();
		this.message = message;
		this.date = date;
		this.userId = userId;
	}
}
