/*
 * Two connectivity states, online or offline, with no state between them.
 */
package com.drabenex.chat.data;

public enum ConnectionStatus {
    ONLINE, OFFLINE
}
