package com.taltelin.mobile.http.error;

import com.taltelin.mobile.util.app.ApplicationException;

/**
 * Thrown when a service call fails at the network level or gives no usable answer. The message is
 * also the one shown to the user.
 */
public class NetworkFailureException extends ApplicationException {

    public NetworkFailureException(String message) {
        super(message, message);
    }

    public NetworkFailureException(String message, Throwable cause) {
        super(message, cause, message);
    }
}
