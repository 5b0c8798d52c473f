/*
 * Unchecked error that always reports code 403 and the error_relogin string resource as both its
 * error message and its default message.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;

public class AuthenticationException extends RuntimeException implements IErrorException {

    @Override
    public int getCode() {
        return 403;
    }

    @Override
    public int getErrorMessage() {
        return R.string.error_relogin;
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.error_relogin;
    }

}
