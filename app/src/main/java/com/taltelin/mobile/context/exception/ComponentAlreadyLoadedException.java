package com.taltelin.mobile.context.exception;

/**
 * A component that is already loaded was registered again.
 */
public class ComponentAlreadyLoadedException extends ComponentException {

    public ComponentAlreadyLoadedException(String message) {
        super(message);
    }
}
