package com.drabenex.chat.data;

/**
 * XA is the extended-away state, kept apart from AWAY.
 */
public enum ActivityStatus {
    CHAT, AWAY, XA, DND, WRITING // XA : extended away
}
