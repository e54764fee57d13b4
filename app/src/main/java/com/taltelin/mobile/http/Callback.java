package com.taltelin.mobile.http;

import java.io.IOException;

/**
 * Receives the outcome of an enqueued {@link Call}.
 *
 * @param <R> the type of the success body
 * @param <E> the type of the error body
 */
public interface Callback<R, E> {

    /**
     * Called for every answer of the server, successful or not.
     */
    void onResponse(Response<R, E> response);

    /**
     * Called when the request could not be sent or no answer could be read.
     */
    void onFailure(IOException e);
}
