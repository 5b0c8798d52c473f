package com.drabenex.chat.data.provider;

/**
 * Typing state of the logged user in the current conversation.
 */
public enum TypingStates {
    IDLE, IN_TIME_FRAME, PAUSED
}
