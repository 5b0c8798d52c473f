/*
 * Base for the API data sources. It builds one RestTemplate lazily with byte, string, form and
 * Gson converters, an interceptor that adds the stored session cookie, the optional request logger
 * and the subclass's error handler. doAuthenticatedRequest wraps a call so that a failed
 * authentication triggers the subclass's doRelogin and one retry. Subclasses supply the cookie and
 * the relogin, and point their clients at the URL in refreshBaseURL.
 */
package com.drabenex.tools.api.datasource;

import android.content.Context;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Utils;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the data sources that talk to the game API: one RestTemplate with Gson, the stored session cookie
 * on every request, the data source's error handler, and a single relogin when the session has expired.
 */
public abstract class APIDataSource {

    protected Context mContext;

    protected RequestLogger mRequestLogger;

    protected AppUtils mAppUtils;

    private RestTemplate mRestTemplate;

    /**
     * Runs the request. On AuthenticationException it relogins once and retries once, and an
     * AuthenticationException from the retry propagates. If the relogin fails, the first exception
     * is rethrown. Other exceptions pass straight through.
     */
    public <T> T doAuthenticatedRequest(IAuthRequestRunnable<T> runnable) {
        try {
            return runnable.run();
        } catch (AuthenticationException e) {
            if (doRelogin()) {
                return runnable.run();
            }
            throw e;
        }
    }

    protected abstract boolean doRelogin();

    /**
     * A fresh handler per call, but getRestTemplate asks for it only once, when it builds the
     * template.
     */
    protected APIErrorHandler getErrorHandler() {
        return new APIErrorHandler();
    }

    protected GsonBuilder getGsonBuilder() {
        // Dates in API JSON are parsed and written with this pattern, month first, with a time
        // zone.
        return new GsonBuilder().setDateFormat("MM/dd/yyyy HH:mm:ss zzz");
    }

    /**
     * The template the clients share. Built once; the clients' root URL is applied at the same time.
     */
    protected RestTemplate getRestTemplate() {
        // The template is built once on first use and then reused by every later call.
        if (mRestTemplate == null) {
            // RestTemplate tries converters in list order, so byte arrays and plain strings are
            // handled before Gson sees them.
            List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
            converters.add(new ByteArrayHttpMessageConverter());
            converters.add(new StringHttpMessageConverter());
            converters.add(new FormHttpMessageConverter());
            converters.add(new GsonHttpMessageConverter(getGsonBuilder().create()));

            List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
            interceptors.add(new ClientHttpRequestInterceptor() {
                @Override
                public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
                    // The cookie is read on each request, so a new session after a relogin is used
                    // without rebuilding the template.
                    String cookie = getStoredCookie();
                    if (cookie != null) {
                        request.getHeaders().set("Cookie", cookie);
                    }
                    return execution.execute(request, body);
                }
            });
            // The logger comes after the cookie interceptor, so it logs requests that already
            // carry the cookie.
            if (mRequestLogger != null) {
                interceptors.add(mRequestLogger);
            }

            mRestTemplate = new RestTemplate();
            mRestTemplate.setMessageConverters(converters);
            mRestTemplate.setInterceptors(interceptors);
            mRestTemplate.setErrorHandler(getErrorHandler());
            // Runs after mRestTemplate is assigned, so an override that calls getRestTemplate gets
            // the finished template instead of starting another build.
            refreshBaseURL();
        }
        return mRestTemplate;
    }

    protected abstract String getStoredCookie();

    protected boolean isConnected() {
        return Utils.isConnected(mContext);
    }

    /**
     * Points the data source's clients at {@link URLManager#getBaseURL()}; the data sources override it.
     */
    public void refreshBaseURL() {
    }

    public interface IAuthRequestRunnable<T> {

        T run();
    }
}
