/*
 * Pairs an optional result value with the Response that produced it; success and failure are read
 * from the response's status.
 */
package com.taltelin.mobile.common.util.response;

import com.taltelin.mobile.util.app.Optional;

public class AsyncResult<T> {
    Optional<T> result;
    Response response;

    public AsyncResult(Optional<T> result, Response response) {
        this.result = result;
        this.response = response;
    }

    /**
     * A status other than SUCCESS or FAILURE makes both checks false; response must be non-null
     * for either check to work.
     */
    public boolean isSuccess() {
        return response.getStatus().equals(ResponseStatus.SUCCESS);
    }

    public boolean isFailure() {
        return response.getStatus().equals(ResponseStatus.FAILURE);
    }

    public Response getResponse() {
        return response;
    }

    public Optional<T> getResult() {
        return result;
    }
}
