package com.taltelin.mobile.common.util.response;

/**
 * The outcome of an asynchronous call, as carried by {@link AsyncResult}.
 */
public interface Response {
    ResponseStatus getStatus();
}
