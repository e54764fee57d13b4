package com.taltelin.mobile.service;

import android.os.Bundle;

/**
 * Receives the results that a {@link ServiceHandlerManager} handler gets, together with the
 * Activity the handler is attached to at that moment (which may be null).
 *
 * @param <T> the type of the Activity
 */
public interface ServiceHandlerListener<T> {

    void onSuccess(T activity, Bundle data);

    /**
     * Called for every kind of error result, with its status string.
     */
    void onError(T activity, String statusCode);

    /**
     * Called after onSuccess or onError.
     */
    void onAfterHandleMessage(T activity, Bundle data);
}
