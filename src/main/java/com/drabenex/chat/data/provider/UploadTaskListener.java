/*
 * FileUploadTask.Upload that runs the upload request directly and passes progress to the given
 * ProgressListener. A failure is logged under the "CHAT" tag and goes no further.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.tranfer.FileUploadTask;
import com.drabenex.chat.log.CLogger;
import com.drabenex.tools.api.datasource.APIDataSource;

/**
 * Runs the upload request of a {@link FileUploadTask} and passes its progress on.
 */
class UploadTaskListener implements FileUploadTask.Upload {

    private final XMPPChatDataSource mDataSource;

    private final ProgressListener mProgressListener;

    UploadTaskListener(XMPPChatDataSource dataSource, ProgressListener progressListener) {
        mDataSource = dataSource;
        mProgressListener = progressListener;
    }

    @Override
    public String doRequest(APIDataSource.IAuthRequestRunnable<String> requestRunnable) {
        // Runs the request on the calling thread and hands back its String result as it is.
        return requestRunnable.run();
    }

    @Override
    public void onProgress(long transferred, FileUploadTask uploadTask) {
        // The progress listener must not be null, or each progress call would throw.
        mProgressListener.transferred(transferred, uploadTask);
    }

    @Override
    public void onUploadFail(Exception e) {
        // The exception is logged and not rethrown, so the upload task gets no error back from
        // this method.
        CLogger.e("CHAT", "No se pudo subir el adjunto", e);
    }
}
