package com.taltelin.mobile.context.exception;

/**
 * A component, or a dependency of one, is not loaded.
 */
public class ComponentNotLoadedException extends ComponentException {

    public ComponentNotLoadedException(String message) {
        super(message);
    }
}
