/*
 * Maps the HTTP status code of a failed client call to an Android string resource, so the UI can
 * show a message. The lookup table is shared by every instance.
 */
package com.drabenex.apalabrados.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class ApalabradosException extends BaseAPIException {

    private static final SparseIntArray defaultMessages;

    static {
        defaultMessages = new SparseIntArray();
        // 301 and 304 share one message; 405 and 406 share another.
        defaultMessages.put(301, R.string.your_friend_account);
        defaultMessages.put(412, R.string.toast_awaiting_opponent);
        defaultMessages.put(405, R.string.player_rejecting_invite);
        defaultMessages.put(406, R.string.player_rejecting_invite);
        defaultMessages.put(304, R.string.your_friend_account);
    }


    public ApalabradosException(HttpClientErrorException e) {
        super(e);
    }

    @Override
    public int getDefaultErrorMessage() {
    	return R.string.unknown_error;
    }

    /**
     * SparseIntArray.get returns 0 for a code that has no entry, so a 404 gives 0 rather than a
     * resource id. The unknown_error fallback comes from getDefaultErrorMessage, not from this
     * method. Because the method is final, subclasses cannot change this mapping.
     */
    @Override
    public final int getErrorMessage() {
        return defaultMessages.get(getCode());
    }
}
