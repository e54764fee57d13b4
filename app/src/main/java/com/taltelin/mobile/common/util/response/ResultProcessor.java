package com.taltelin.mobile.common.util.response;

import androidx.annotation.Nullable;

/**
 * Receives the value of a successful call or the exception of a failed one.
 */
public interface ResultProcessor<T> {
    void onSuccess(T result);

    void onFailure(@Nullable Exception exception);
}
