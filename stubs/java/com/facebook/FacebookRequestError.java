// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError.
package com.facebook;

/**
 * Only the message, unlike the SDK.
 */
public final class FacebookRequestError {

    private final String mErrorMessage;

    FacebookRequestError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
