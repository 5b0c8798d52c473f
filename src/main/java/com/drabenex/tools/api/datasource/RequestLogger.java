/*
 * An interceptor that logs each request's method and URI with the raw status code, or with the IO
 * error, and passes the call on unchanged.
 */
package com.drabenex.tools.api.datasource;

import com.drabenex.utils.Logger;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Logs each API request with the status it got.
 */
public class RequestLogger implements ClientHttpRequestInterceptor {

    private static final String TAG = "RequestLogger";

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        try {
            ClientHttpResponse response = execution.execute(request, body);
            // Error statuses are logged like any other status and returned, and the template's
            // error handler deals with them afterwards.
            Logger.d(TAG, request.getMethod() + " " + request.getURI() + " -> " + response.getRawStatusCode());
            return response;
        } catch (IOException e) {
            Logger.d(TAG, request.getMethod() + " " + request.getURI() + " failed: " + e);
            // The failure is rethrown after logging, so callers still see it.
            throw e;
        }
    }
}
