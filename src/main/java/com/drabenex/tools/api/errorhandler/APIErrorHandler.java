/*
 * Lets the default handler throw for an error response, then replaces a client-error 403 with
 * AuthenticationException and rethrows every other client error unchanged. Server errors are not
 * caught here and propagate as the default handler throws them.
 */
package com.drabenex.tools.api.errorhandler;

import com.drabenex.tools.api.exception.AuthenticationException;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpClientErrorException;

public class APIErrorHandler extends DefaultResponseErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().value() == 403) {
                throw new AuthenticationException();
            } else {
                throw e;
            }
        }
    }

}
