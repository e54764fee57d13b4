package com.taltelin.mobile.http;

import okhttp3.HttpUrl;

/**
 * The answer to a {@link Call}: the success body when the status is 2xx, otherwise the error body
 * converted to E.
 *
 * @param <R> the type of the success body
 * @param <E> the type of the error body
 */
public class Response<R, E> {

    private final retrofit2.Response<R> raw;

    private final E error;

    public Response(retrofit2.Response<R> raw, E error) {
        this.raw = raw;
        this.error = error;
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    /**
     * @return the success body, or null when the status is not 2xx or the body is empty
     */
    public R body() {
        return raw.body();
    }

    /**
     * @return the error body, or null when the call succeeded or the error body could not be read
     */
    public E error() {
        return error;
    }

    public int code() {
        return raw.code();
    }

    public String message() {
        return raw.message();
    }

    /**
     * @return the URL of the request that this response answers
     */
    public HttpUrl requestUrl() {
        return raw.raw().request().url();
    }

    /**
     * @return the URL of the request that this response answers, as text
     */
    public String endpointPath() {
        return requestUrl().toString();
    }
}
