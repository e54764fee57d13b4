package com.taltelin.mobile.common.util.response;

import androidx.annotation.Nullable;

/**
 * A failed outcome with the exception that caused it, which may be null when the call was never
 * made.
 */
public class FailureResponse<T> implements Response {
    @Nullable
    private final Exception exception;

    public FailureResponse(@Nullable Exception exception) {
        this.exception = exception;
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    @Override
    public ResponseStatus getStatus() {
        return ResponseStatus.FAILURE;
    }
}
