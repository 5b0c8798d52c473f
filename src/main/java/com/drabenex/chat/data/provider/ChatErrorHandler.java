/*
 * Delegates REST error handling to APIErrorHandler but catches and drops any
 * HttpClientErrorException (Spring's 4xx error), so only other exceptions from the base handler
 * reach the caller.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

public class ChatErrorHandler extends APIErrorHandler {
    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            // client errors are deliberately ignored
        }
    }

}
