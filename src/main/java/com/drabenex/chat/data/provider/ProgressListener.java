/*
 * Upload progress callback: transferred gets the transferred bytes with the task, and setLenght
 * returns a listener.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.tranfer.FileUploadTask;

/**
 * Progress of an attachment upload.
 */
public abstract class ProgressListener {

    public abstract void transferred(long transferredBytes, FileUploadTask fileUploadTask);

    abstract ProgressListener setLenght(long lenght);
}
