package com.taltelin.mobile.common.util.response;

/**
 * A successful outcome; the value itself travels in {@link AsyncResult#getResult()}.
 */
public class SuccessResponse<T> implements Response {
    @Override
    public ResponseStatus getStatus() {
        return ResponseStatus.SUCCESS;
    }
}
