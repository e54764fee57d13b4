package com.taltelin.mobile.context.exception;

/**
 * A component could not be loaded, registered or found.
 */
public class ComponentException extends RuntimeException {

    public ComponentException(String message) {
        super(message);
    }

    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
