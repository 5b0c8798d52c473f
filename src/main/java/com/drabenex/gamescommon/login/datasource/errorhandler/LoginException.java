/*
 * Exception for failed login requests that maps numeric error codes to string resources through a
 * static table filled once at class load. getErrorMessage looks up this exception's code in that
 * table, and getDefaultErrorMessage supplies a generic unknown-error resource.
 */
package com.drabenex.gamescommon.login.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class LoginException extends BaseAPIException {

    /**
     * Keys are error codes and values are string resource ids, for example code 604 maps to the
     * incorrect-password message.
     */
    private static final SparseIntArray defaultMessages = new SparseIntArray();

    static{
        defaultMessages.put(604, R.string.password_incorrect);
        defaultMessages.put(201, R.string.username_already_registered);
        defaultMessages.put(202, R.string.email_typo_desc);
        defaultMessages.put(211, R.string.error_invalid_email);
        defaultMessages.put(212, R.string.error_invalid_user_message);
        defaultMessages.put(213, R.string.error_invalid_password);
        defaultMessages.put(607, R.string.facebook_credentials_invalid);
        defaultMessages.put(301, R.string.username_available);
        defaultMessages.put(303, R.string.email_not_registered);
        defaultMessages.put(610, R.string.password_reseted_recently);
        defaultMessages.put(611, R.string.password_reset_week_limit);
    }

    public LoginException(int code){
        // Builds the exception from a bare code, leaving both remaining base arguments null.
        super(code, null, null);
    }

    public LoginException(HttpClientErrorException e){
        super(e);
    }

    @Override
    public final int getErrorMessage() {
        // SparseIntArray.get returns 0 for an unmapped key, so a code absent from the table, such
        // as 500, yields 0 here rather than the default message.
        return defaultMessages.get(this.getCode());
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.unknown_error;
    }

}
