/*
 * Enumerates five connection states, from OFFLINE through CONNECTING, LOGGING_IN and
 * AUTHENTICATING to ONLINE.
 */
package com.drabenex.chat.data.provider.xmpp;

enum ConnectionState {

	OFFLINE,
	CONNECTING,
	LOGGING_IN,
	AUTHENTICATING,
	ONLINE,
}
