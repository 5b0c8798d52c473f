package com.drabenex.tools.social.facebook;

/**
 * The app's Facebook session is no longer valid (distinct from the SDK's com.facebook.FacebookException).
 */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
