/*
 * Abstract unchecked API error whose numeric code and message come either straight from the caller
 * or from the JSON body of an HTTP client error. Both are exposed through final getters, and
 * getMessage returns the stored message instead of the cause's text.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.tools.errormapper.IErrorException;

import org.json.JSONObject;
import org.springframework.web.client.HttpClientErrorException;

public abstract class BaseAPIException extends RuntimeException implements IErrorException {

    private int mCode;
    private String mMessage;

    public BaseAPIException(HttpClientErrorException exception) {
        super(exception);
        try {
            JSONObject json = new JSONObject(exception.getResponseBodyAsString());
            mCode = json.getInt("code");
            // The body must have an integer "code"; a missing "message" becomes "no message", so
            // {"code":12} gives code 12 and that text.
            mMessage = json.optString("message", "no message");
        } catch (Exception parseError) {
            // If the body is not JSON or lacks an integer code, the original HTTP exception is
            // thrown from the constructor, so no subclass instance is created.
            throw exception;
        }
    }

    public BaseAPIException(int code, String message, Exception exception) {
        super(exception);
        mCode = code;
        mMessage = message;
    }

    @Override
    public final int getCode() {
        return mCode;
    }

    @Override
    public final String getMessage() {
        return mMessage;
    }

}
