package com.taltelin.mobile.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * A service call whose response carries a body of type R when it succeeds and an error body of
 * type E when the server answers with an unsuccessful status.
 *
 * @param <R> the type of the success body
 * @param <E> the type of the error body
 */
public interface Call<R, E> {

    /**
     * Sends the request on the calling thread and waits for the response.
     *
     * @throws IOException when the request could not be sent or the response could not be read
     */
    Response<R, E> execute() throws IOException;

    /**
     * Sends the request in the background and reports to the callback.
     */
    void enqueue(Callback<R, E> callback);

    /**
     * @return the request that this call sends
     */
    Request request();
}
