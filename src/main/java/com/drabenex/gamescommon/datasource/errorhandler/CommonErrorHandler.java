/*
 * Changes how a failed HTTP response is reported: the parent's handling runs first, and a
 * client-error exception it throws is rewrapped as CommonException.
 */
package com.drabenex.gamescommon.datasource.errorhandler;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

public class CommonErrorHandler extends APIErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // Only HttpClientErrorException, the 4xx family, is caught; other exceptions from the
        // parent propagate unchanged.
        try {
            super.handleError(response);
        } catch (HttpClientErrorException httpEx) {
            throw new CommonException(httpEx);
        }
    }

}
