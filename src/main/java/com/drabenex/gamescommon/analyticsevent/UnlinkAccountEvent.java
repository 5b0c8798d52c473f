/*
 * Analytics event with id unlink_account that carries no parameters of its own.
 */
package com.drabenex.gamescommon.analyticsevent;

public class UnlinkAccountEvent extends CommonBaseEvent {

	public UnlinkAccountEvent() {
        super();
		setEventId("unlink_account");
	}
}
