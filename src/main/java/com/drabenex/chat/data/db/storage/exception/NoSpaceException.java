/*
 * Checked exception carrying an IOException's message from writing decoded image bytes.
 */
package com.drabenex.chat.data.db.storage.exception;

public class NoSpaceException extends Exception {
    public NoSpaceException(String detailMessage) {
        super(detailMessage);
    }
}
