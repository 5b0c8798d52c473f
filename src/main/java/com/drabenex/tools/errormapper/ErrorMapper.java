/*
 * getErrorString picks a string resource for a failure and resolves it through mContext.
 * tagExceptionEvent sends a client_error event describing the failure through mAnalyticsLogger.
 * Both fields are assigned from outside, in ErrorMapper_.init_, and must be set before either
 * method is called.
 */
package com.drabenex.tools.errormapper;

import android.content.Context;

import com.drabenex.R;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.ClientErrorEvent;

import org.springframework.web.client.ResourceAccessException;

/**
 * Turns the exceptions of the tasks into the message shown to the user, and tags them.
 */
public class ErrorMapper {

    private static final String CLIENT_ERROR_EVENT = "client_error";

    protected Context mContext;

    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * Choice order: the exception's own message, then its default, then unknown_error. A
     * ResourceAccessException maps to error_connection. A resource id of 0 counts as none.
     */
    public String getErrorString(Class<?> source, Exception exception) {
        int message = R.string.unknown_error;
        if (exception instanceof IErrorException) {
            IErrorException error = (IErrorException) exception;
            if (error.getErrorMessage() != 0) {
                message = error.getErrorMessage();
            } else if (error.getDefaultErrorMessage() != 0) {
                message = error.getDefaultErrorMessage();
            }
        } else if (exception instanceof ResourceAccessException) {
            message = R.string.error_connection;
        }
        return mContext.getString(message);
    }

    public void tagExceptionEvent(Class<?> source, Exception exception, boolean shown) {
        // A source LoginTask and an IErrorException class ApiException with code 7 give
        // "LoginTask: ApiException code 7"; " (not shown)" is appended when shown is false.
        String detail = source.getSimpleName() + ": " + exception.getClass().getSimpleName();
        if (exception instanceof IErrorException) {
            detail += " code " + ((IErrorException) exception).getCode();
        }
        if (!shown) {
            detail += " (not shown)";
        }
        mAnalyticsLogger.tagEvent(new ClientErrorEvent(CLIENT_ERROR_EVENT, detail));
    }
}
