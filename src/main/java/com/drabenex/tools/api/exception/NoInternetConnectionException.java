/*
 * Unchecked error that always reports code 1 and the no_internet_connection string resource for
 * both its message lookups.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;

@Deprecated
public class NoInternetConnectionException extends RuntimeException implements IErrorException {

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public int getErrorMessage() {
        return R.string.no_internet_connection;
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.no_internet_connection;
    }

}
