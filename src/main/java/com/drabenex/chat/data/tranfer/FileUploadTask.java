/*
 * Sends one local file to an upload URL as a multipart form POST and returns the "url" value from
 * the parsed response, or null on failure. start() wraps the file in a resource whose stream
 * counts bytes and reports each read to the Upload callbacks, then hands a request runnable to
 * callbacks.doRequest, which decides how that runnable is run. cancel() sets a flag the counting
 * stream checks before every read; once set, the stream closes itself, so the read that follows
 * throws and the request ends in error. Errors inside the runnable are logged and give null, while
 * exceptions escaping doRequest go to onUploadFail.
 */
package com.drabenex.chat.data.tranfer;

import android.support.annotation.NonNull;

import com.drabenex.chat.log.CLogger;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Upload file to API
 */
public class FileUploadTask {
    static final String TAG = FileUploadTask.class.getSimpleName();

    /**
     * Set by cancel() and read by CountingInputStream before each read(byte[]); it is never reset,
     * so a cancelled task stays cancelled.
     */
    boolean mCancelRequest = false;

    String mUploadApiUrl;

    /**
     * May be null, in which case no Cookie header is sent.
     */
    String mCookie;

    private String mLocalFile;

    public FileUploadTask(@NonNull String pUploadApiUrl, @NonNull String pLocalFile, String pCookie) {
        mUploadApiUrl = pUploadApiUrl;
        mCookie = pCookie;
        mLocalFile = pLocalFile;
    }

    public void cancel(){
        mCancelRequest = true;
    }

    static class CountingInputStream extends FileInputStream {

        private final Upload listener;

        private long transferred;

        private final FileUploadTask fileUploadTask;

        /**
         * super(file) opens the file here, so a missing file fails when the stream is created, not
         * on the first read.
         */
        public CountingInputStream(FileUploadTask fileUploadTask, File file, Upload listener) throws FileNotFoundException {
            super(file);
            this.fileUploadTask = fileUploadTask;
            this.listener = listener;
            transferred = 0;
        }

        /**
         * Only this overload checks the cancel flag and counts bytes; when cancelled, the stream
         * is closed first so the read below throws an IOException that stops the upload.
         */
        @Override
        public int read(byte[] buffer) throws IOException {
            if(fileUploadTask.mCancelRequest) {
                try {
                    close();
                }catch (IOException e){}
            }
            int read = super.read(buffer);
            // read is -1 at end of stream; clamping to 0 keeps the total from going backwards,
            // e.g. after 3000 bytes the final -1 read still reports 3000.
            transferred += Math.max(0, read);
            // Called after every read, including the last end-of-stream one, with the running
            // total rather than the size of this chunk.
            listener.onProgress(transferred, fileUploadTask);
            return read;
        }

    }

    static class ListenerFileSystemResource extends FileSystemResource {

        private final Upload listener;

        private final FileUploadTask fileUploadTask;

        public ListenerFileSystemResource(FileUploadTask fileUploadTask, File file, Upload listener) {
            super(file);
            this.fileUploadTask = fileUploadTask;
            this.listener = listener;
        }

        /**
         * Each call opens a new counting stream, so a second read of the resource starts counting
         * again from 0.
         */
        @Override
        public InputStream getInputStream() throws IOException {
            return new CountingInputStream(fileUploadTask, super.getFile(), listener);
        }

    }

    /**
     * Returns the uploaded file's URL or null; any failure inside the request is logged there and
     * not passed to onUploadFail.
     */
    public String start(Upload callbacks){

        final MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        File file = new File(this.mLocalFile);
        // The form part is named "file"; the resource carries the task and callbacks so its stream
        // can report progress and see cancellation.
        map.add("file", new ListenerFileSystemResource(this, file, callbacks));

        try {
            return callbacks.doRequest(new APIDataSource.IAuthRequestRunnable<String>(){
                                                       @Override
                                                       public String run() {
                                                           try {
                                                               final HttpHeaders headers = new HttpHeaders();
                                                               headers.setContentType(MediaType.MULTIPART_FORM_DATA);
                                                               if(mCookie != null) {
                                                                   headers.add("Cookie", mCookie);
                                                               }

                                                               final SimpleClientHttpRequestFactory simpleClientHttpRequestFactory = new SimpleClientHttpRequestFactory();
                                                               // With a chunk size set and buffering off, the body
                                                               // is streamed in chunked mode, so the file is read
                                                               // as bytes are written and progress follows the real
                                                               // upload instead of a full in-memory copy.
                                                               simpleClientHttpRequestFactory.setChunkSize(1024);
                                                               simpleClientHttpRequestFactory.setBufferRequestBody(false);

                                                               final RestTemplate restTemplate = new RestTemplate(simpleClientHttpRequestFactory);
                                                               // The form converter writes the multipart map; the
                                                               // Gson converter reads the response body into a
                                                               // LinkedTreeMap.
                                                               restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
                                                               restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

                                                               final HttpEntity<?> reqEntity = new HttpEntity<Object>(map, headers);

                                                               LinkedTreeMap responseLocal = null;
                                                               try {
                                                                   responseLocal = restTemplate.postForObject(mUploadApiUrl, reqEntity, LinkedTreeMap.class);
                                                               } catch (Exception ex) {
                                                                   CLogger.e(TAG, "XMPPChatDataSource upload to + " + mUploadApiUrl, ex);
                                                                   return null;
                                                               }
                                                               CLogger.d(TAG, "Upload response " + responseLocal);

                                                               // A null response or a missing "url" key throws here
                                                               // and is caught below, also giving null.
                                                               return responseLocal.get("url").toString(); //URL local.

                                                           } catch (Exception ex) {
                                                               CLogger.e(TAG, "XMPPChatDataSource upload to + " + mUploadApiUrl, ex);
                                                           }
                                                           return null;
                                                       }
            }
            );
        } catch (Exception e) {
            CLogger.e(TAG, "callbacks.doRequest", e);
            callbacks.onUploadFail(e);
        }
        return null;
    }

    /**
     * doRequest must run the given runnable and return its result; onProgress receives the total
     * bytes read so far and the task, so a caller can cancel it.
     */
    public static interface Upload {
        String doRequest(APIDataSource.IAuthRequestRunnable<String> pRequestRunnable);
        void onProgress(long mTransferred, FileUploadTask pUploadTask);
        void onUploadFail(Exception pE);
    }
}
