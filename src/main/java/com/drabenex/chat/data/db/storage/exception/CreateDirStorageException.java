/*
 * Checked exception raised when a storage directory cannot be created.
 */
package com.drabenex.chat.data.db.storage.exception;

public class CreateDirStorageException extends Exception {

    public CreateDirStorageException(String detailMessage) {
        super(detailMessage);
    }

}
