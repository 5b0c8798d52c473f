/*
 * Turns an API client error into an Android string resource id for display. A static table maps
 * known error codes to messages, and there is a separate fallback resource.
 */
package com.drabenex.gamescommon.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class CommonException extends BaseAPIException {

    private static final SparseIntArray defaultMessages = new SparseIntArray();

    static {
        // Only code 4300 has an entry, mapped to your_friend_account.
        defaultMessages.put(4300, R.string.your_friend_account);
    }

    public CommonException(HttpClientErrorException e) {
        super(e);
    }

    @Override
    public final int getErrorMessage() {
        // SparseIntArray.get returns 0 for a missing key, so every code except 4300 yields 0
        // rather than a resource id.
        return defaultMessages.get(this.getCode());
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.unknown_error;
    }

}
